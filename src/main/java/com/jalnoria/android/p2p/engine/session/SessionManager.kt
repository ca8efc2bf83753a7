/*
 * Tracks one receiving transfer session from creation through upload authorization, progress,
 * commit and retirement, and answers status and cancel requests for it. createSession installs the
 * session and issues a session token plus one token per file, which authorizeUpload checks before
 * flagging that a body has started. Progress callbacks raise a revision counter only when
 * something actually changes. retire moves the live session into a capped, oldest-first deque of
 * terminal records that keep only a token digest, and saves that deque through the optional store.
 * Once a session is retired, status and cancel fall back to those records, and every public method
 * synchronizes on the one lock object.
 */
package com.jalnoria.android.p2p.engine.session

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.p2p.engine.model.FileMetadata
import com.jalnoria.android.p2p.engine.model.ProtocolError
import com.jalnoria.android.p2p.engine.model.StatusResponse
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID

/**
 * Holds at most one active transfer session, plus a bounded window of retired terminal records.
 * All state is guarded by [lock].
 */
class SessionManager(
    private val random: SecureRandom = SecureRandom(),
    private val terminalStore: TerminalRecordStore? = null,
    private val clock: () -> Long = System::currentTimeMillis
) : TransferProgressReporter {
    private val lock = Any()
    private var active: Session? = null
    /**
     * Ordered oldest first and capped at MAX_RETAINED; lookups scan from the end so the newest
     * record for an id wins.
     */
    private val retained = ArrayDeque<TerminalRecord>()
    /**
     * Set by createSession and never reset here, so it means "any session since construction", not
     * "a session now".
     */
    private var sessionOpened = false

    // Restore persisted records that are still within the retention window.
    init {
        terminalStore?.let { store ->
            val now = clock()
            // A failing load yields an empty list; records stamped in the future or older than 24
            // hours are dropped, and of the rest only the 8 newest survive.
            retained.addAll(
                runCatching { store.load() }.getOrDefault(emptyList())
                    .filter { it.at <= now && now - it.at <= RETENTION_MS }
                    .sortedBy { it.at }
                    .takeLast(MAX_RETAINED)
            )
        }
    }

    /**
     * Only one live session is allowed; a second create throws Conflict until the first is
     * retired, even if the first is finished.
     */
    fun createSession(sourceIp: String, files: Map<String, FileMetadata>): PreparedSession = synchronized(lock) {
        if (files.isEmpty()) throw ProtocolError.NoContent
        if (active != null) throw ProtocolError.Conflict
        val sessionId = UUID.randomUUID().toString()
        val slots = files.mapValues { FileSlot(it.value, newFileToken()) }
        val created = Session(sessionId, newSessionToken(), sourceIp, slots, clock())
        active = created
        sessionOpened = true
        return PreparedSession(sessionId, slots, created.sessionToken)
    }

    /**
     * Checks run in order: live session, session id, source IP, file id, then file token; an
     * unknown file id is the only BadRequest.
     */
    fun authorizeUpload(sessionId: String, fileId: String, token: String, sourceIp: String): FileSlot =
        synchronized(lock) {
            val current = active ?: throw ProtocolError.Forbidden("no active session")
            if (current.sessionId != sessionId) throw ProtocolError.Forbidden("session mismatch")
            if (current.sourceIp != sourceIp) throw ProtocolError.Forbidden("ip mismatch")
            val slot = current.slots[fileId] ?: throw ProtocolError.BadRequest("unknown fileId")
            if (slot.token != token) throw ProtocolError.Forbidden("token mismatch")
            // Setting this lets committing proceed and turns a later cancel into "rolled_back"
            // instead of "stopped".
            current.bodyStarted = true
            slot
        }

    /**
     * Calls for another session or an unknown file id are ignored without error.
     */
    fun markDone(sessionId: String, fileId: String): Unit = synchronized(lock) {
        val current = active ?: return
        if (current.sessionId == sessionId) current.slots[fileId]?.done = true
    }

    fun isComplete(sessionId: String): Boolean = synchronized(lock) {
        val current = active ?: return false
        if (current.sessionId != sessionId) return false
        return current.slots.values.all { it.done }
    }

    /**
     * The live session is checked against the raw token, while a retired one is checked against
     * its SHA-256 hex digest.
     */
    fun status(sessionId: String, token: String): StatusResponse = synchronized(lock) {
        val current = active?.takeIf { it.sessionId == sessionId }
        if (current != null) {
            requireToken(current.sessionToken, token, "status")
            return StatusResponse(current.stage, current.records, current.attachmentBytes, current.progressRevision, null, current.updatedAt)
        }
        val record = retained.lastOrNull { it.sessionId == sessionId } ?: throw ProtocolError.NotFound
        // Retained records only hold a digest of the session token.
        requireToken(record.tokenSha256, sha256Hex(token), "status")
        return StatusResponse(record.stage, record.records, record.attachmentBytes, record.progressRevision, record.terminal, record.at)
    }

    fun cancel(sessionId: String, token: String): CancelOutcome = synchronized(lock) {
        val current = active?.takeIf { it.sessionId == sessionId }
        if (current != null) {
            requireToken(current.sessionToken, token, "cancel")
            // A committing session is left live and untouched; the caller is told it is too late.
            if (current.committing) return CancelOutcome("too_late", cleanupPending = false)
            // Once an upload body has started the outcome is a rollback, otherwise the session merely stops.
            val status = if (current.bodyStarted) "rolled_back" else "stopped"
            retire(current, "cancelled")
            return CancelOutcome(status, cleanupPending = true)
        }
        val record = retained.lastOrNull { it.sessionId == sessionId } ?: throw ProtocolError.NotFound
        requireToken(record.tokenSha256, sha256Hex(token), "cancel")
        // A cancel arriving shortly after a failure relabels the retained record as cancelled.
        if (record.terminal == "failed" && clock() - record.at <= CANCEL_FOLLOW_UP_MS) {
            // The index is found again by value so the replacement lands on this same record.
            val index = retained.lastIndexOf(record)
            // Example: a failure retired at t=1000 and a cancel at t=9000 falls inside the 10000
            // ms window, so the record is relabelled and its revision raised for pollers.
            retained[index] = record.copy(terminal = "cancelled", stage = "cancelled", progressRevision = record.progressRevision + 1L)
            terminalStore?.let { store -> runCatching { store.save(retained.toList()) } }
            return CancelOutcome("rolled_back", cleanupPending = true)
        }
        // A null verdict means the session was retired mid-commit without an outcome, which is
        // reported as too late; a "cancelled" record maps to "stopped".
        return CancelOutcome(
            when (record.terminal) {
                "succeeded" -> "too_late"
                "failed" -> "rolled_back"
                null -> "too_late"
                else -> "stopped"
            },
            cleanupPending = false
        )
    }

    /**
     * A live session is retired with whatever verdict is given; a retired one can only receive
     * "failed" or "succeeded", and only if it has no verdict yet.
     */
    fun markTerminal(sessionId: String, terminal: String): Unit = synchronized(lock) {
        val current = active?.takeIf { it.sessionId == sessionId }
        if (current != null) {
            retire(current, terminal)
            return
        }
        if (terminal != "failed" && terminal != "succeeded") return
        val index = retained.indexOfLast { it.sessionId == sessionId }
        val record = retained.getOrNull(index)
        if (record != null && record.terminal == null) {
            val stage = if (terminal == "succeeded") "done" else "failed"
            // The timestamp moves to now, restarting the cancel follow-up window and the retention
            // age for this record.
            retained[index] = record.copy(terminal = terminal, stage = stage, progressRevision = record.progressRevision + 1L, at = clock())
            L.i { "[P2P][Receiver] retained verdict filled terminal=$terminal" }
            terminalStore?.let { store -> runCatching { store.save(retained.toList()) } }
        }
    }

    /** Marks the active session's outcome as unconfirmed. */
    fun markUnconfirmed(sessionId: String): Unit = synchronized(lock) {
        val current = active?.takeIf { it.sessionId == sessionId } ?: return
        current.unconfirmed = true
    }

    /** Retires any still-live session. */
    fun clear(): Unit = synchronized(lock) {
        val live = active ?: return
        retireUnfinished(live)
    }

    private fun retireUnfinished(live: Session) {
        // A null verdict leaves the record open, so a later markTerminal can fill in the real
        // outcome; otherwise the session counts as cancelled.
        retire(live, if (live.unconfirmed || live.committing) null else "cancelled")
    }

    /** Retires any live session and reports whether a session was ever opened. */
    fun retireLiveForLinger(): Boolean = synchronized(lock) {
        active?.let { retireUnfinished(it) }
        return sessionOpened
    }

    fun activeSessionId(): String? = synchronized(lock) { active?.sessionId }

    // --- Progress reporting ---------------------------------------------------------------------------

    override fun stage(stage: String) = bump { session ->
        if (session.stage == stage) false else {
            session.stage = stage
            true
        }
    }

    override fun recordsImported(total: Long) = bump { session ->
        if (total <= session.records) false else {
            session.records = total
            true
        }
    }

    override fun attachmentBytesLanded(delta: Long) = bump { session ->
        if (delta <= 0L) false else {
            session.attachmentBytes += delta
            true
        }
    }

    override fun bodySessionId(): String? = synchronized(lock) {
        active?.takeIf { it.bodyStarted }?.sessionId
    }

    /**
     * Refused unless a body has started for exactly this session; after success, cancel returns
     * "too_late" and clear retires without a verdict.
     */
    override fun committing(sessionId: String?): Boolean {
        synchronized(lock) {
            val current = active
            if (sessionId == null || current == null || current.sessionId != sessionId || !current.bodyStarted) {
                L.w { "[P2P][Receiver] event=commit_refused active=${current != null} sameSession=${current != null && current.sessionId == sessionId}" }
                return false
            }
            // Enter the committing state once; repeated calls do not bump the revision again.
            if (!current.committing || current.stage != "promoting") {
                current.committing = true
                current.stage = "promoting"
                current.progressRevision += 1L
                current.updatedAt = clock()
            }
        }
        return true
    }

    /**
     * Does nothing without a live session; revision and updatedAt change only when the update
     * reports a real change.
     */
    private fun bump(apply: (Session) -> Boolean): Unit = synchronized(lock) {
        val current = active ?: return
        if (apply(current)) {
            current.progressRevision += 1L
            current.updatedAt = clock()
        }
    }

    /**
     * Must be called with the lock held; it clears the active slot, so a new session can be
     * created afterwards.
     */
    private fun retire(session: Session, terminal: String?) {
        // Without a verdict the session stays in the promoting stage.
        session.stage = when (terminal) {
            "succeeded" -> "done"
            "failed" -> "failed"
            null -> "promoting"
            else -> "cancelled"
        }
        session.progressRevision += 1L
        // Only a digest of the session token enters the retained window.
        retained.addLast(
            TerminalRecord(
                session.sessionId,
                sha256Hex(session.sessionToken),
                terminal,
                session.stage,
                session.records,
                session.attachmentBytes,
                session.progressRevision,
                clock()
            )
        )
        // Evicts the oldest records first, so the ninth retirement drops the earliest one.
        while (retained.size > MAX_RETAINED) retained.removeFirst()
        active = null
        // Save failures are swallowed; the in-memory window stays authoritative.
        terminalStore?.let { store -> runCatching { store.save(retained.toList()) } }
    }

    /**
     * A mismatch is thrown as NotFound, so a caller cannot tell a wrong token from an unknown
     * session.
     */
    private fun requireToken(expected: String, presented: String, route: String) {
        if (!constantTimeEquals(expected, presented)) {
            L.w { "[P2P][Receiver] $route refused: session token mismatch" }
            throw ProtocolError.NotFound
        }
    }

    /**
     * 16 random bytes rendered as 32 lowercase hex characters.
     */
    private fun newFileToken(): String = ByteArray(16).also(random::nextBytes).joinToString("") { "%02x".format(it) }
    /**
     * 16 random bytes as unpadded URL-safe Base64, which is 22 characters.
     */
    private fun newSessionToken(): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(16).also(random::nextBytes))

    /**
     * Mutable state of the live session; it is only touched under the lock.
     */
    private class Session(
        val sessionId: String, val sessionToken: String, val sourceIp: String, val slots: Map<String, FileSlot>,
        createdAt: Long
    ) {
        var stage = "prepared"
        var records = 0L
        var attachmentBytes = 0L
        var progressRevision = 0L
        var committing = false
        // Starts at creation time and moves with each revision bump.
        var updatedAt = createdAt

        /** Set once an upload for this session has been authorized. */
        var bodyStarted = false

        /** Set when the session's outcome could not be confirmed. */
        var unconfirmed = false
    }

    companion object {
        /** Time after a failure during which a cancel still relabels the retained record. */
        const val CANCEL_FOLLOW_UP_MS = 10_000L
        /**
         * Upper bound on retained terminal records, both when restored from the store and after
         * each retirement.
         */
        const val MAX_RETAINED = 8
        /**
         * 24 hours in milliseconds (86,400,000), the age limit applied when records are restored.
         */
        const val RETENTION_MS = 24L * 60L * 60L * 1000L

        private fun sha256Hex(value: String): String =
            MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }

        /**
         * Used for both raw session tokens and hex digests, comparing their UTF-8 bytes with
         * MessageDigest.isEqual.
         */
        private fun constantTimeEquals(a: String, b: String): Boolean =
            MessageDigest.isEqual(a.toByteArray(Charsets.UTF_8), b.toByteArray(Charsets.UTF_8))
    }
}
