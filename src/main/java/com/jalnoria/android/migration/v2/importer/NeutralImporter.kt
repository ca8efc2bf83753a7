package com.jalnoria.android.migration.v2.importer

import android.util.Base64
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.FileUtil
import com.jalnoria.android.chat.common.SendType
import com.jalnoria.android.migration.model.MigrationException
import com.jalnoria.android.migration.v2.PerConversationTally
import com.jalnoria.android.migration.v2.container.PendingEnvelopeBytes
import com.jalnoria.android.migration.v2.model.AttachmentOwner
import com.jalnoria.android.migration.v2.model.ContentKind
import com.jalnoria.android.migration.v2.model.MessageDirection
import com.jalnoria.android.migration.v2.model.NeutralAttachment
import com.jalnoria.android.migration.v2.model.NeutralConversationLocal
import com.jalnoria.android.migration.v2.model.NeutralCredential
import com.jalnoria.android.migration.v2.model.NeutralForward
import com.jalnoria.android.migration.v2.model.NeutralGroupKey
import com.jalnoria.android.migration.v2.model.NeutralIdentity
import com.jalnoria.android.migration.v2.model.NeutralMessage
import com.jalnoria.android.migration.v2.model.NeutralPendingEnvelope
import com.jalnoria.android.migration.v2.model.NeutralRecord
import com.jalnoria.android.migration.v2.model.SendState
import com.jalnoria.android.migration.v2.readtime.ReadLadder
import com.jalnoria.android.migration.v2.restore.AttachmentFileNaming
import com.google.gson.Gson
import com.google.gson.JsonObject
import jalnoria.android.messageserialization.model.RealSource
import jalnoria.android.messageserialization.model.ScreenShot
import java.util.UUID
import org.jalnoria.app.database.models.AttachmentModel
import org.jalnoria.app.database.models.ForwardContextModel
import org.jalnoria.app.database.models.ForwardModel
import org.jalnoria.app.database.models.GroupCryptoKeysModel
import org.jalnoria.app.database.models.MentionModel
import org.jalnoria.app.database.models.MessageModel
import org.jalnoria.app.database.models.PendingMessageModelNew
import org.jalnoria.app.database.models.QuoteModel
import org.jalnoria.app.database.models.ReactionModel
import org.jalnoria.app.database.models.RoomModel

/**
 * The single neutral-record write sink. Records are converted one at a time and written in batches
 * of [BATCH_SIZE].
 */
class NeutralImporter(
    private val target: WcdbWriteTarget,
    private val messageAttachmentDir: (String) -> String = { FileUtil.getMessageAttachmentFilePath(it) },
    private val selfUid: String = "",
    private val previewStrings: RoomStateRecomputer.PreviewStrings =
        RoomStateRecomputer.PreviewStrings.ResUtilsBacked,
    private val identitySink: ((NeutralIdentity) -> Unit)? = null,
    private val credentialSink: ((NeutralCredential) -> Unit)? = null,
    // called with the committed record count after each flush
    private val onImported: (Long) -> Unit = {},
) {

    /**
     * Where a locally-stored attachment's bytes are placed.
     *
     * @property ownerKey the per-owner sub-directory, the first segment of [relativePath]
     * @property fileName the on-disk leaf, the second segment of [relativePath]
     */
    data class AttachmentPlacement(val ownerKey: String, val fileName: String) {
        /**
         * Worked example: ownerKey "k" with fileName "f.jpg" gives "k/f.jpg".
         */
        val relativePath: String get() = "$ownerKey/$fileName"
    }

    // A forward row's surrogate pk is only minted at insert time, so the importer remembers
    // (author, sentAt) -> pk for the forward attachments that follow.
    private val forwardPkByIdentity = HashMap<OwnerKey, Long>()

    // records in emission order; flushed per BATCH_SIZE
    private val pending = ArrayList<() -> Unit>(BATCH_SIZE)

    private var imported = 0
    private var skippedUnknownKind = 0
    private var skippedCascadeAttachments = 0
    private var skippedUnknownOwner = 0
    private var bytesAbsent = 0
    private var recordFailures = 0 // unexpected throws logged-and-skipped
    private var pendingEnvelopes = 0
    private var exceptionsApplied = 0

    private val gson = Gson()

    // message ids skipped for an unknown content kind; their attachments are skipped too
    private val skippedMessageIds = HashSet<String>()

    /**
     * Placement per source attachment id ([NeutralAttachment.stableId]) for every non-pointer-only
     * attachment, built in the single pass.
     */
    private val placementByContentRef = HashMap<String, AttachmentPlacement>()

    /** Placement for a source attachment `contentRef`, or null when unknown. */
    fun placementFor(contentRef: String): AttachmentPlacement? = placementByContentRef[contentRef]

    /**
     * Per-conversation imported-message tallies, grouped by `conversationRef` (the message's
     * `roomId` on insert); counted only for committed writes.
     */
    private val importedMsgByConversation = HashMap<String, Int>()

    /**
     * conversationRefs of inserts in the current (un-committed) transaction window — tallied into
     * [importedMsgByConversation] only on commit, cleared on rollback so a rollback never over-counts.
     */
    private val batchConvRefs = ArrayList<String>()

    /** Every room the import upserted ([enqueueConversation]); logged for diagnostics. */
    private val roomsUpserted = HashSet<String>()

    // Per-room read ladders, recorded while conversations are enqueued and replayed by
    // [applyReadLadders] once every message is written.
    private val laddersByRoom = LinkedHashMap<String, ReadLadder>()

    // attachment ids skipped before insert (owning message skipped, or unknown owner)
    private val skippedContentRefs = HashSet<String>()

    // source attachments whose local/restored bytes were absent
    private val bytesAbsentRefs = LinkedHashSet<String>()

    /** Whether the source attachment `contentRef` was skipped, so no dest attachment row was imported for it. */
    fun isSkippedBytes(contentRef: String): Boolean = contentRef in skippedContentRefs

    /**
     * Bytes were absent for `contentRef`. Deferred as a DB mark-only so the attachment imports but
     * reads as not downloaded instead of failing migration; a no-op for skipped attachments.
     */
    fun onAttachmentBytesAbsent(contentRef: String) {
        // Only attachments already skipped in onRecord are filtered. A ref reported before its
        // attachment record arrives is kept.
        if (contentRef in skippedContentRefs) return
        bytesAbsentRefs += contentRef
    }

    fun onRecord(record: NeutralRecord) {
        when (record) {
            is NeutralRecord.PendingEnvelope -> {
                // Pending envelopes bypass the batch. Each one is written at once in its own
                // transaction, ahead of any still-pending batch, and a failure here aborts the
                // migration instead of being skipped.
                importPendingEnvelope(record.value)
                return
            }
            is NeutralRecord.Message -> {
                // The id is remembered so that attachments arriving later for this message are
                // dropped too.
                if (record.value.contentKind == ContentKind.UNKNOWN) {
                    skippedMessageIds += record.value.stableId
                    skippedUnknownKind++
                    return
                }
            }
            is NeutralRecord.Attachment -> {
                // Cascade skipping only works when a message record arrives before its
                // attachments, because skippedMessageIds holds only the messages seen so far.
                if (record.value.messageRef in skippedMessageIds) {
                    // cascade: the owning message was skipped, so its attachment is skipped too
                    skippedContentRefs += record.value.stableId
                    skippedCascadeAttachments++
                    return
                }
                // Attachments filtered here still land in skippedContentRefs, so isSkippedBytes
                // reports them.
                if (record.value.owner == null) {
                    // unknown owner: skipped instead of placing it under a wrong owner
                    skippedContentRefs += record.value.stableId
                    skippedUnknownOwner++
                    L.w { "[MigrationV2][Import] attachment id=${record.value.stableId} has an unknown owner — skipped" }
                    return
                }
            }
            else -> Unit
        }
        try {
            when (record) {
                is NeutralRecord.Message -> enqueueMessage(record.value)
                is NeutralRecord.Attachment -> enqueueAttachment(record.value)
                is NeutralRecord.ConversationLocal -> enqueueConversation(record.value)
                is NeutralRecord.GroupKey -> enqueue { target.insertGroupKey(groupKey(record.value)) }
                is NeutralRecord.Identity -> identitySink?.invoke(record.value)
                is NeutralRecord.Credential -> credentialSink?.invoke(record.value)
                is NeutralRecord.PendingEnvelope -> Unit // already handled above
            }
        } catch (e: Exception) {
            // A mapping failure happens outside the flush rollback/replay path; it is logged and
            // skipped so one unmappable record never kills the run.
            recordFailures++
            L.w { "[MigrationV2][Import] record skipped after mapping failure: ${e.stackTraceToString()}" }
        }
    }

    private fun importPendingEnvelope(value: NeutralPendingEnvelope) {
        try {
            val pmmn = PendingMessageModelNew().apply {
                messageId = value.messageId
                originalMessageTimeStamp = value.originalMessageTimeStamp
                messageEnvelopBytes = PendingEnvelopeBytes.decode(value.messageEnvelopBytes)
            }
            target.runInTransaction {
                target.insertPendingEnvelope(pmmn)
            }
            pendingEnvelopes++
        } catch (e: Exception) {
            L.e { "[MigrationV2][Import] event=pending_envelope_write_failed ${e.stackTraceToString()}" }
            throw MigrationException.RestoreFailed("pending envelope write failed", e)
        }
    }

    /**
     * Flush the trailing partial batch, apply deferred bytes-absent marks, reconcile every room's
     * read state from its read ladder, recompute room state from the imported rows, then log a
     * breakdown.
     */
    fun finish() {
        // The order matters. The flush commits every row before bytes-absent marks and read marks
        // touch them, and the room recompute reads the read state those marks produce.
        flush()
        applyBytesAbsent()
        applyReadLadders()
        try {
            // A target that is not a RoomStateReadWrite throws ClassCastException here, which the
            // catch below logs.
            RoomStateRecomputer.recompute(
                target as RoomStateReadWrite,
                selfUid,
                previewStrings,
            )
        } catch (e: Exception) {
            // Recompute works on rows already committed; a failure must not abort the drain —
            // the room rows keep the importer-stamped values.
            L.e { "[MigrationV2][Import] room-state recompute failed, rows kept: ${e.stackTraceToString()}" }
        }
        L.i {
            "[MigrationV2][Import] done imported=$imported skippedUnknownKind=$skippedUnknownKind " +
                "skippedUnknownOwner=$skippedUnknownOwner " +
                "skippedCascadeAttachments=$skippedCascadeAttachments bytesAbsent=$bytesAbsent " +
                "recordFailures=$recordFailures pendingEnvelopes=$pendingEnvelopes"
        }
        L.i {
            "[MigrationV2][Import] per-conversation roomsUpserted=${roomsUpserted.size} " +
                "msgByConversation=${PerConversationTally.format(importedMsgByConversation)}"
        }
    }

    /**
     * Marks imported source attachments bytes-absent. This is DB-only graceful degrade: source ids are
     * already the dest ids.
     */
    private fun applyBytesAbsent() {
        for (id in bytesAbsentRefs) {
            try {
                target.markAttachmentBytesAbsent(id)
                // Only successful marks are counted. A failed mark is logged and the remaining ids
                // still run.
                bytesAbsent++
            } catch (e: Exception) {
                L.w { "[MigrationV2][Import] attachment id=$id bytes-absent mark failed: ${e.stackTraceToString()}" }
            }
        }
    }

    /**
     * Reconciles every imported room's read state from its read ladder: the ladder rows in
     * ascending `readAt` order first, then the read-cursor watermark stamped with its effective
     * read time.
     *
     * Failure-contained per room (one bad room is logged and skipped, never aborting the others).
     * Runs after every message is written.
     */
    private fun applyReadLadders() {
        var rooms = 0
        var rows = 0
        var failures = 0
        // Rooms are visited in the order their conversations were first enqueued.
        for ((roomId, ladder) in laddersByRoom) {
            try {
                // ladder rows first, ascending by readAt
                for (row in ladder.rows.sortedBy { it.readAt }) {
                    target.markReadUpTo(roomId, row.maxServerTime, row.readAt, selfUid)
                    rows++
                }
                // read-cursor watermark last; a watermark without any read time is left as is
                val cursor = ladder.watermark
                val cursorReadAt = ladder.effectiveWatermarkReadAt()
                // A watermark with no effective read time, or no watermark at all, adds no mark
                // for the room, but the room still counts as applied.
                if (cursor != null && cursorReadAt != null) {
                    target.markReadUpTo(roomId, cursor.maxServerTime, cursorReadAt, selfUid)
                }
                rooms++
            } catch (e: Exception) {
                // a failure here degrades the room's read state only — the imported messages stay
                failures++
                L.w { "[MigrationV2][Import] read ladder skipped for one room: ${e.stackTraceToString()}" }
            }
        }
        L.i {
            "[MigrationV2][Import] read ladders applied rooms=$rooms rows=$rows " +
                "exceptionsApplied=$exceptionsApplied failures=$failures"
        }
    }

    private fun enqueue(op: () -> Unit) {
        pending += op
        // Batches are therefore exactly BATCH_SIZE ops, except the trailing one flushed by finish.
        if (pending.size >= BATCH_SIZE) flush()
    }

    private fun flush() {
        if (pending.isEmpty()) return
        // The batch is copied and pending cleared before the transaction, so a rollback leaves
        // pending empty and the replay below works from the copy alone.
        val batch = ArrayList(pending)
        pending.clear()
        try {
            target.runInTransaction { batch.forEach { it() } }
            // imported counts committed ops, which are messages, attachments, rooms and group
            // keys. Identity and credential records go straight to their sinks and are never
            // counted.
            imported += batch.size
            commitTallies()
            // onImported receives the running total, not the size of this batch.
            onImported(imported.toLong())
        } catch (e: Exception) {
            L.w { "[MigrationV2][Import] batch of ${batch.size} rolled back, replaying singly: ${e.message}" }
            // the whole-batch transaction rolled back — drop its tallies, then each record
            // gets its OWN transaction so one failure can't abort the batch
            batchConvRefs.clear()
            // The replay keeps emission order. A message op re-mints its forward pks into
            // forwardPkByIdentity before any later forward attachment op in the batch reads them.
            for (op in batch) {
                try {
                    target.runInTransaction { op() }
                    imported += 1
                    commitTallies()
                } catch (e2: Exception) {
                    // per-record logged-and-skipped — a failed record's tallies are dropped
                    recordFailures++
                    batchConvRefs.clear()
                    L.w { "[MigrationV2][Import] record skipped after write failure: ${e2.stackTraceToString()}" }
                }
            }
            // This is called once after the replay, with the total that includes every record that
            // succeeded singly.
            onImported(imported.toLong())
        }
    }

    /** Folds one record window's tallies into the per-conversation [importedMsgByConversation]. */
    private fun commitTallies() {
        batchConvRefs.forEach { importedMsgByConversation[it] = (importedMsgByConversation[it] ?: 0) + 1 }
        batchConvRefs.clear()
    }

    private fun enqueueMessage(message: NeutralMessage) {
        // counts messages whose expire clock is carried over
        if (message.expireStartedAt != null) exceptionsApplied++
        enqueueMessageWrite(message)
    }

    private fun enqueueMessageWrite(message: NeutralMessage) {
        enqueue {
            // 1) quote and its attachment metadata
            val quoteId: Long? = message.quote?.let { q ->
                val quote = QuoteModel().apply {
                    // The quote row is keyed by the quoted message's sentAt. Its attachment rows
                    // link through the returned quote pk.
                    id = q.sentAt
                    author = q.author
                    text = q.textPreview.orEmpty()
                }
                val quotePk = target.insertQuote(quote)
                for (att in q.attachmentsMeta) {
                    val a = AttachmentModel().apply {
                        id = att.stableId
                        quoteModelDatabaseId = quotePk
                        contentType = att.contentType
                        fileName = att.fileName.orEmpty()
                    }
                    target.insertAttachment(a)
                }
                quotePk
            }

            // 2) forward tree: each root is inserted recursively with its nested children
            val forwardContextId: Long? = message.forwardContext?.let { fc ->
                val ctx = ForwardContextModel().apply { fromGroup = fc.isFromGroup }
                val ctxPk = target.insertForwardContext(ctx)
                var rows = 0
                for (root in fc.roots) rows += insertForwardTree(root, ctxPk, parentPk = null)
                L.i {
                    "[MigrationV2][Import] forward msg=${message.stableId} fcPk=$ctxPk roots=${fc.roots.size} rows=$rows"
                }
                ctxPk
            }

            // 3) the message row (shares the quote/forward surrogate ids just minted)
            val msg = MessageModel().apply {
                id = message.stableId
                roomId = message.conversationRef
                // carry the source conversation kind
                roomType = message.roomType
                fromWho = message.sender
                messageText = when (message.contentKind) {
                    // system rows replay the source payload when it was retained, else a
                    // synthesized {"showContent",…} from displayText/systemType
                    ContentKind.SYSTEM -> message.systemPayload?.takeIf { it.isNotEmpty() }
                        ?: systemMessageText(message)
                    else -> message.body
                }
                timeStamp = message.sentAt
                systemShowTimestamp = message.serverAt
                receivedTimeStamp = message.receivedAt ?: 0L
                // carry the source `expireTimer` verbatim
                expiresInSeconds = message.expireTimer
                type = messageType(message)
                // DO NOT copy `message.direction` into sendType.
                sendType = if (
                    message.direction == MessageDirection.OUTGOING &&
                    message.sendState == SendState.FAILED
                ) {
                    SendType.SentFailed.rawValue
                } else {
                    SendType.Sent.rawValue
                }
                // A confidential message is stored with mode 1, and every other message with 0.
                mode = if (message.confidential) 1 else 0
                // voice/audio played-flag from the neutral row's platformExtras: only an explicit
                // "false" maps to 1 (not played); absent/"true" → 0.
                playStatus = if (message.platformExtras[EXTRA_PLAYED] == "false") PLAY_STATUS_NOT_PLAYED else 0
                // the row-level expire clock (ms): without a source clock, outgoing rows take their
                // server time and others 0; a positive source clock is carried over, any other value
                // becomes READ_TIME_NOT_STARTED.
                readTime = if (message.expireStartedAt == null) {
                    if (message.direction == MessageDirection.OUTGOING) message.serverAt else 0
                } else {
                    if (message.expireStartedAt > 0) message.expireStartedAt else READ_TIME_NOT_STARTED
                }
                sequenceId = message.sequenceId ?: 0L
                notifySequenceId = message.notifySequenceId ?: 0L
                criticalAlertType = message.criticalAlertType ?: 0
                quoteDatabaseId = quoteId
                forwardContextDatabaseId = forwardContextId
                // mentioned uids joined by `;`; an empty list leaves the field null
                atPersons = message.mentions.takeIf { it.isNotEmpty() }
                    ?.joinToString(";") { it.uid }
                // recipients as a JSON array; an empty list leaves the field null
                receiverIds = message.recipients.takeIf { it.isNotEmpty() }?.let { gson.toJson(it) }
                // the screenshot marker serialized in the ScreenShot JSON shape
                screenShotJson = message.screenShot?.let {
                    gson.toJson(
                        ScreenShot(
                            RealSource(
                                it.author,
                                DEFAULT_DEVICE_ID,
                                it.sentAt,
                                message.serverAt,
                            )
                        )
                    )
                }
            }
            target.insertMessage(msg)
            // tallied per conversation once the transaction commits
            batchConvRefs += message.conversationRef

            // 4) mentions (child table; FK via messageId/forwardModelDatabaseId)
            for (m in message.mentions) {
                val mention = MentionModel().apply {
                    messageId = message.stableId
                    forwardModelDatabaseId = null
                    start = m.start
                    length = m.length
                    uid = m.uid
                    type = m.type ?: 0
                }
                target.insertMention(mention)
            }

            // 5) reactions (child table)
            for (r in message.reactions) {
                // Removal entries are dropped, so only reactions without the removed flag are
                // stored.
                if (r.removed) continue // remove records are removal EVENTS, not stored reactions
                val reaction = ReactionModel().apply {
                    messageId = message.stableId
                    emoji = r.emoji
                    uid = r.fromUid
                    timeStamp = r.sentAt
                }
                target.insertReaction(reaction)
            }

            // 6) embedded shared-contact cards
            target.insertSharedContactsOf(message)
        }
    }

    /**
     * A system row's dest payload: the source payload verbatim when retained and non-empty, else the
     * `{"showContent": displayText, "notifyType": systemType}` shape synthesized from the source
     * display text + type, else the `body`. An unparseable systemType is omitted.
     */
    private fun systemMessageText(message: NeutralMessage): String {
        message.systemPayload?.takeIf { it.isNotEmpty() }?.let { return it }
        // Without display text, the row falls back to the raw body.
        val showContent = message.displayText ?: return message.body.orEmpty()
        val obj = JsonObject()
        obj.addProperty("showContent", showContent)
        // Worked example: displayText "joined" with systemType "7" gives
        // {"showContent":"joined","notifyType":7}. With systemType "x" the result is
        // {"showContent":"joined"}.
        message.systemType?.toIntOrNull()?.let { obj.addProperty("notifyType", it) }
        return gson.toJson(obj)
    }

    /** Inserts [node] and its nested children, returning the number of forward rows written. */
    private fun insertForwardTree(node: NeutralForward, forwardContextPk: Long, parentPk: Long?): Int {
        val forward = ForwardModel().apply {
            id = node.sentAt
            author = node.author
            text = node.body.orEmpty()
            serverTimestamp = node.sentAt
            this.forwardContextDatabaseId = forwardContextPk
            parentForwardModelDatabaseId = parentPk
        }
        val pk = target.insertForward(forward)
        // Two forwards with the same author and sentAt share one key. The later insert wins, and
        // attachments resolve to that row.
        forwardPkByIdentity[OwnerKey(node.author, node.sentAt)] = pk
        var count = 1
        // The count includes this node. A root with two children, one of which has a child,
        // returns 4.
        for (child in node.nested) count += insertForwardTree(child, forwardContextPk, parentPk = pk)
        return count
    }

    private fun enqueueAttachment(attachment: NeutralAttachment) {
        // a fresh per-row key for the placement subdirectory, also stored as the row's localId
        val placementKey = UUID.randomUUID().toString()
        val resolvedFileName = attachmentFileName(attachment, placementKey)
        // Pointer-only attachments get no placement, so placementFor returns null for them.
        if (!attachment.pointerOnly) {
            placementByContentRef[attachment.stableId] = AttachmentPlacement(
                ownerKey = placementKey,
                fileName = resolvedFileName,
            )
        }
        enqueue {
            val (messageId, forwardPk) = when (attachment.owner) {
                AttachmentOwner.MESSAGE -> attachment.messageRef to null
                AttachmentOwner.FORWARD -> {
                    // A null ownerSentAt, or an (author, sentAt) never seen in a forward tree,
                    // yields a null pk. The row is then inserted with both messageId and
                    // forwardModelDatabaseId null.
                    null to ownerPk(forwardPkByIdentity, attachment).also {
                        if (it == null) {
                            L.w { "[MigrationV2][Import] forward attachment id=${attachment.stableId} owner not found author=${attachment.ownerAuthor} sentAt=${attachment.ownerSentAt}" }
                        }
                    }
                }
                // onRecord already drops attachments with a null owner. This branch only makes the
                // nullable when exhaustive.
                null -> throw NoWhenBranchMatchedException()
            }
            val a = AttachmentModel().apply {
                id = attachment.stableId
                this.messageId = messageId
                forwardModelDatabaseId = forwardPk
                // mime may be absent on the source; default it
                contentType = attachment.contentType ?: "application/octet-stream"
                size = attachment.size.toInt()
                width = attachment.width ?: 0
                height = attachment.height ?: 0
                totalTime = attachment.durationMs
                flags = attachment.flags
                amplitudes = attachment.amplitudes
                // the display filename; file placement uses placementKey as the directory
                fileName = resolvedFileName
                // the carried server attachment id; a missing one is stored as 0
                authorityId = attachment.serverAttachmentId ?: 0L
                // the decrypt key and digest arrive base64-encoded and are stored as raw bytes
                attachment.encryptionKey?.let { key = Base64.decode(it, Base64.NO_WRAP) }
                attachment.digestBase64?.let { digest = Base64.decode(it, Base64.NO_WRAP) }
                // bytes present = SUCCESS(3); a pointer with a server id and key = 0; any other
                // pointer = EXPIRED(5)
                val hasBytesPrior = (attachment.serverAttachmentId ?: 0L) != 0L && !attachment.encryptionKey.isNullOrEmpty()
                // Worked example: local bytes give 3. A pointer with serverAttachmentId 42 and a
                // non-empty key gives 0. A pointer with no id, id 0, or no key gives 5.
                status = if (!attachment.pointerOnly) 3 else if (hasBytesPrior) 0 else 5
                localId = placementKey
            }
            target.insertAttachment(a)
        }
    }

    /**
     * Return the display filename for the restored local file: the trimmed source filename when
     * valid and usable, else a fallback name.
     */
    private fun attachmentFileName(attachment: NeutralAttachment, placementKey: String): String {
        val carried = attachment.fileName?.trim().orEmpty()
        // The source name is trimmed before the checks, so "  a.jpg " is stored as "a.jpg".
        if (carried.isNotEmpty() && FileUtil.isFileNameValid(carried) && AttachmentFileNaming.isUsable(carried)) return carried
        // Prefer the source server attachment id as the name, then the source stable id, then the
        // placement key.
        val fallback = sequenceOf(attachment.serverAttachmentId?.toString(), attachment.stableId)
            .filterNotNull()
            .firstOrNull { it.isNotBlank() && AttachmentFileNaming.isUsable(it) }
            ?: placementKey
        L.i { "[MigrationV2][Import] attachment id=${attachment.stableId} fileName absent or unusable — stored as $fallback" }
        return fallback
    }

    private fun ownerPk(map: Map<OwnerKey, Long>, a: NeutralAttachment): Long? {
        val sentAt = a.ownerSentAt ?: return null
        // A null ownerAuthor is looked up as "", so it matches only a forward stored with an empty
        // author.
        return map[OwnerKey(a.ownerAuthor ?: "", sentAt)]
    }

    /** An `(author, sentAt-ms)` identifier used as the importer-local index key. */
    private data class OwnerKey(val author: String, val sentAt: Long)

    private fun enqueueConversation(local: NeutralConversationLocal) {
        // record the per-room read ladder so [applyReadLadders] can reconcile read state after
        // every message is written
        laddersByRoom[local.conversationRef] = ReadLadder.fromWire(local)
        enqueue {
            val room = RoomModel().apply {
                roomId = local.conversationRef
                // carry the source conversation kind
                roomType = local.roomType
                pinnedTime = local.pinnedTime
                // the max read position; per-message read state is applied in applyReadLadders
                readPosition = local.readPosition?.maxServerTime ?: 0L
            }
            target.upsertRoom(room)
            roomsUpserted += local.conversationRef
            // per-participant read positions, in the same transaction as the room upsert
            insertParticipantReadPositionsOf(target, local, selfUid)
        }
    }

    private fun groupKey(key: NeutralGroupKey) = GroupCryptoKeysModel().apply {
        gid = key.groupId
        rGroup = key.rGroup
        keyVersion = key.keyVersion
    }

    // message type: 0 normal, 1 media/attachment, 2 system
    private fun messageType(message: NeutralMessage): Int = when (message.contentKind) {
        ContentKind.SYSTEM -> 2
        ContentKind.FILE, ContentKind.IMAGE, ContentKind.VIDEO, ContentKind.VOICE -> 1
        else -> 0
    }

    companion object {
        /**
         * BATCH_SIZE is the number of enqueued ops per transaction, not the number of source
         * records.
         */
        const val BATCH_SIZE = 500

        private const val ATTACHMENT_STATUS_EXPIRED = 5

        private const val ATTACHMENT_STATUS_SUCCESS = 3

        /** readTime sentinel for a message whose expire clock has not started. */
        private const val READ_TIME_NOT_STARTED = -1L

        // voice/audio played-flag: 1 = NOT played
        private const val PLAY_STATUS_NOT_PLAYED = 1

        /** Default mention type. */
        private const val MENTION_TYPE_INTERNAL = 0

        // device id stamped into the `screenShotJson` marker
        private const val DEFAULT_DEVICE_ID = 1

        // platformExtras key carrying the voice played-flag
        private const val EXTRA_PLAYED = "android.played"
    }
}
