package com.jalnoria.android.startup.prompt

import android.os.SystemClock
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.notification.ReadinessIssue
import com.jalnoria.android.base.utils.appScope
import com.jalnoria.android.base.utils.time.ServerTimeProvider
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Coordinates the startup prompts: presents one press at a time via [current], chosen by
 * priority from the providers' answers and reconciled against the records persisted in
 * [StartupPromptStore] on every evaluation.
 *
 * Serialization: every entry point (session/gate/provider/press events) is dispatched as its
 * own coroutine and serialized by [mutex], so concurrent triggers never overlap a cycle.
 */
@Singleton
class StartupPromptCoordinator internal constructor(
    internal val store: StartupPromptStore,
    private val providers: StartupPromptProviders,
    private val sessions: StateFlow<PromptSession>,
    private val clock: () -> Long,
    internal val elapsed: () -> Long,
    private val scope: CoroutineScope,
) {
    /**
     * Injected entry point; the internal constructor takes clock, elapsed time and scope directly.
     */
    @Inject
    constructor(
        store: StartupPromptStore,
        providers: StartupPromptProviders,
        tracker: PromptSessionTracker,
    ) : this(
        store = store,
        providers = providers,
        sessions = tracker.session,
        clock = ServerTimeProvider::nowMillis,
        elapsed = SystemClock::elapsedRealtime,
        scope = appScope,
    )

    private val mutex = Mutex()
    private val started = AtomicBoolean(false)
    private val _current = MutableStateFlow<PromptTicket?>(null)
    val current: StateFlow<PromptTicket?> = _current.asStateFlow()

    // Coordinator memory (NOT persistence):
    private var gates: Set<GateId> = emptySet()
    internal var presentable = false
    internal var firstPresentableAt = 0L
    private var sessionId = 0L
    internal var sessionActive = false
    private var ticketShown = false
    /**
     * Grows by one for each ticket published; tickets are told apart by seq, not by id.
     */
    private var seq = 0L
    private var holdCapJob: Job? = null
    internal var dualPaneConversationOpen = false
    internal var notificationRationale = false
    private var lastAction: PromptTicket? = null

    /** The in-process action-trip record: id -> clock instant of the press. */
    private val inProcessPending = mutableMapOf<PromptId, Long>()

    /**
     * Rationale state captured at [onActionTaken] for an in-flight notification system
     * request; consumed by the request result.
     */
    private var inProcessRationaleBefore: Boolean? = null

    /** One-shot presentation budget for the session. */
    private var budgetUsed = false

    /** Dedup of per-session skip logs so settled state (snooze etc.) logs once, not per event. */
    private val loggedSkips = mutableSetOf<String>()

    fun start() {
        // Repeated calls launch the collectors only once.
        if (!started.compareAndSet(false, true)) return
        scope.launch { sessions.collect { next -> serialized { onSession(next) } } }
        scope.launch { providers.gates().collect { active -> serialized { onGates(active) } } }
        scope.launch { providers.changes().collect { serialized { evaluateLocked() } } }
    }

    /** Publish composition-owned facts that gate what may be presented. */
    fun setHostState(
        presentable: Boolean,
        dualPaneConversationOpen: Boolean,
        notificationRationale: Boolean = false,
    ) {
        scope.launch {
            serialized {
                this@StartupPromptCoordinator.dualPaneConversationOpen = dualPaneConversationOpen
                this@StartupPromptCoordinator.notificationRationale = notificationRationale
                // firstPresentableAt is stamped only on a false-to-true change, so repeated true
                // reports do not restart the dwell.
                val becamePresentable = presentable && !this@StartupPromptCoordinator.presentable
                this@StartupPromptCoordinator.presentable = presentable
                if (becamePresentable) firstPresentableAt = elapsed()
                if (sessionActive) evaluateLocked()
            }
        }
    }

    // -- press lifecycle (composition reports) -----------------------------------

    /** The press became visible: bump shown + stamp showingSince. A second report for the
     *  same ticket is ignored. */
    suspend fun onShown(ticket: PromptTicket) {
        perform {
            val cur = _current.value ?: return@perform
            // The seq check drops reports for a superseded ticket and ticketShown drops repeats,
            // so shownCount rises at most once per ticket.
            if (cur.seq != ticket.seq || ticketShown) return@perform
            ticketShown = true
            val now = clock()
            val updated = store.update { pins ->
                pins.edit(ticket.id) { it.keyed(ticket).copy(shownCount = it.shownCount + 1, lastShownAt = now, showingSince = now) }
            }
            val shown = updated[ticket.id]
            val via = if (ticket.viaSystemRequest) "system" else "dialog"
            val trigger = ticket.backgroundTrigger?.let { " trigger=$it" }.orEmpty()
            L.i { "[StartupPrompt] show id=${ticket.id} shown=${shown?.shownCount} declines=${shown?.declines} via=$via$trigger" }
        }
    }

    /**
     * Action branch: the in-process pending mark and the persisted pending stamp are set and
     * the press is closed before returning. Returns false for a stale ticket.
     */
    suspend fun onActionTaken(
        ticket: PromptTicket,
        rationaleBefore: Boolean = false,
    ): Boolean = perform { openActionLocked(ticket, rationaleBefore) } ?: false

    private suspend fun openActionLocked(
        ticket: PromptTicket,
        rationaleBefore: Boolean,
    ): Boolean {
        if (isStale(ticket, "ACTION_TAKEN")) return false
        val now = clock()
        inProcessPending[ticket.id] = now // the in-process trip wire
        if (ticket.viaSystemRequest) inProcessRationaleBefore = rationaleBefore
        lastAction = ticket
        persistOrLog {
            store.update { pins ->
                pins.edit(ticket.id) {
                    it.keyed(ticket).copy(
                        pendingActionAt = now,
                        rationaleBefore = if (ticket.viaSystemRequest) rationaleBefore else it.rationaleBefore,
                    )
                }
            }
        }
        // countsAsShown spends the budget even if onShown never ran for this ticket.
        closeTicket(ticket, countsAsShown = true)
        // Stays false until the host reports presentable again, so no reconcile or choice runs
        // while the action is in progress. The next false-to-true report also restamps
        // firstPresentableAt.
        presentable = false

        L.i { "[StartupPrompt] outcome id=${ticket.id} result=ACTION_TAKEN" }
        return true
    }

    /**
     * The action could not be opened: undo the traces of the action that was just taken
     * and offer the press again when the session is free.
     */
    suspend fun onActionAborted(ticket: PromptTicket) {
        perform {
            // Only the ticket of the latest action can be aborted; a request result clears
            // lastAction, so an abort after that is ignored.
            val okTicket = lastAction ?: return@perform
            if (okTicket.seq != ticket.seq) return@perform
            lastAction = null
            inProcessPending.remove(ticket.id)
            if (ticket.viaSystemRequest) inProcessRationaleBefore = null
            persistOrLog { store.update { pins -> pins.edit(ticket.id) { it.copy(pendingActionAt = 0L) } } }
            budgetUsed = false
            // With a gate or another press in the way, the reset budget lets a later evaluation
            // present instead.
            if (sessionActive && gates.isEmpty() && _current.value == null) {
                ticketShown = false
                // A fresh seq makes any late report on the aborted ticket stale.
                seq++
                _current.value = ticket.copy(seq = seq)
            }
            L.i { "[StartupPrompt] outcome id=${ticket.id} result=ACTION_ABORTED" }
        }
    }

    suspend fun onDeclined(ticket: PromptTicket) {
        perform {
            if (isStale(ticket, "DECLINED")) return@perform
            val now = clock()
            val updated = persistOrLog {
                store.update { pins -> pins.edit(ticket.id) { PromptBackoffPolicy.declined(it.keyed(ticket), now) } }
            }
            closeTicket(ticket, countsAsShown = true)
            logDeclined(ticket.id, updated?.get(ticket.id), now)
        }
    }

    /**
     * Notification system request result, serialized through [perform] like every other
     * press-lifecycle mutation.
     *
     * - Granted → re-evaluate: still eligible keeps the record with the pending stamp and
     *   rationale cleared; otherwise the record is dropped (resolved).
     * - Declined → backoff decline, counting a system denial when the outcome says so.
     * - ShowAppDialog → pending stamp cleared, system denials raised to at least 2, and the
     *   in-app dialog press is offered in the same session when no gate is active.
     */
    suspend fun onNotificationRequestResult(
        granted: Boolean,
        rationaleAfter: Boolean,
    ) {
        perform { openNotificationRequestResultLocked(granted, rationaleAfter) }
    }

    private suspend fun openNotificationRequestResultLocked(
        granted: Boolean,
        rationaleAfter: Boolean,
    ) {
        val id = PromptId.NOTIFICATIONS
        val now = clock()
        val pins = store.read()
        val record = pins[id] ?: PromptRecord()
        val rationaleBefore = inProcessRationaleBefore
            ?: record.rationaleBefore // no in-process value: fall back to the persisted one
        // Consumed once; a later result falls back to the persisted value.
        inProcessRationaleBefore = null
        lastAction = null
        inProcessPending.remove(id)

        when (val outcome = NotificationRequestOutcome.map(granted, rationaleBefore, rationaleAfter)) {
            NotificationRequestOutcome.Granted -> {
                // Re-check eligibility: still eligible keeps the record, otherwise it is dropped.
                val answer = providers.evaluate(id)
                if (answer.eligibility == Eligibility.ELIGIBLE) {
                    store.update { pins -> pins.edit(id) { it.copy(pendingActionAt = 0L, rationaleBefore = false) } }
                } else {
                    store.update { pins -> pins - id }
                }
                L.i { "[StartupPrompt] outcome id=$id result=GRANTED resolved=${answer.eligibility != Eligibility.ELIGIBLE}" }
            }
            is NotificationRequestOutcome.Declined -> {
                val updated = store.update { pins -> pins.edit(id) {
                    PromptBackoffPolicy.declined(it, now).copy(
                        systemDenials = it.systemDenials + if (outcome.countsAsSystemDenial) 1 else 0,
                        rationaleBefore = false,
                    )
                } }
                logDeclined(id, updated[id], now)
            }
            NotificationRequestOutcome.ShowAppDialog -> {
                store.update { pins ->
                    pins.edit(id) { it.copy(pendingActionAt = 0L, systemDenials = maxOf(it.systemDenials, 2), rationaleBefore = false) }
                }
                // Offer the in-app dialog right away when no gate is active.
                if (sessionActive && gates.isEmpty()) {
                    ticketShown = false
                    seq++
                    _current.value = PromptTicket(id, seq, ReadinessIssue.APP_NOTIFICATIONS_OFF)
                    L.i { "[StartupPrompt] outcome id=$id result=SYSTEM_SILENT next=dialog" }
                } else if (sessionActive) {
                    // A gate is active: the budget stays unspent so a later evaluation may present.
                    budgetUsed = false
                    L.i { "[StartupPrompt] outcome id=$id result=SYSTEM_SILENT next=preempted gate=${gates.joinToString(",")}" }
                }
            }
        }
    }

    // -- events ------------------------------------------------------------------

    internal suspend fun onSession(next: PromptSession) {
        // A new id while active ends the old session and starts the new one in the same step.
        if (sessionActive && (next.id != sessionId || !next.active)) endSessionLocked()
        if (next.active && !sessionActive) startSessionLocked(next.id)
    }

    private suspend fun startSessionLocked(newSessionId: Long) {
        sessionId = newSessionId
        sessionActive = true
        loggedSkips.clear()
        // Carry over a still-current press.
        val carried = _current.value
        // A press carried over from the last session already spends this session's budget.
        budgetUsed = carried != null
        if (carried == null) ticketShown = false
        val now = clock()
        firstPresentableAt = if (presentable) elapsed() else 0L

        // (1) Clear showingSince left behind by a dead process; the carried press keeps its own.
        var pins = store.read()
        // Only the carried press may still be showing; any other showingSince stamp was left by a
        // process that died while showing it.
        val processDeath = pins.filterValues { it.showingSince != 0L }.keys - setOfNotNull(carried?.id)
        if (processDeath.isNotEmpty()) {
            pins = store.update { current -> current.mapValues { (id, record) ->
                if (id in processDeath) record.copy(showingSince = 0) else record
            } }
            L.i { "[StartupPrompt] showing cleared id=${processDeath.joinToString(",")} cause=processDeath" }
        }
        // (2) Own trip: an in-process or persisted pending action inside the own-trip window
        // spends this session's budget.
        inProcessPending.entries.removeAll { (_, stamp) -> now - stamp !in 0..PromptBackoffPolicy.OWN_TRIP_WINDOW_MS }
        val ownTripPersisted = pins.any { (_, r) ->
            r.pendingActionAt != 0L && now - r.pendingActionAt in 0..PromptBackoffPolicy.OWN_TRIP_WINDOW_MS
        }
        if (inProcessPending.isNotEmpty() || ownTripPersisted) budgetUsed = true
        val reason = when {
            carried != null -> "carried"
            inProcessPending.isNotEmpty() || ownTripPersisted -> "ownTrip"
            else -> "foreground"
        }
        L.i { "[StartupPrompt] session start id=$newSessionId reason=$reason${carried?.let { " carried=${it.id}" }.orEmpty()}" }
        providers.onSessionStart()
        evaluateLocked()
    }

    /**
     * The current press is kept; the next session picks it up as carried.
     */
    private fun endSessionLocked() {
        val carried = _current.value
        sessionActive = false
        holdCapJob?.cancel()
        holdCapJob = null
        L.i { "[StartupPrompt] session end id=$sessionId${carried?.let { " carried=${it.id}" }.orEmpty()}" }
    }

    internal suspend fun onGates(active: Set<GateId>) {
        val previous = gates
        gates = active
        val conflicting = _current.value
        if (active.isEmpty() || conflicting == null) {
            if (active != previous && active.isNotEmpty()) L.i { "[StartupPrompt] gate active=${active.joinToString(",")}" }
        } else {
            // Preempt the current press without spending the budget.
            if (ticketShown) store.update { pins ->
                pins.edit(conflicting.id) { it.copy(showingSince = 0) }
            }
            _current.value = null
            ticketShown = false
            budgetUsed = false
            L.i { "[StartupPrompt] gate active=${active.joinToString(",")} preempt=${conflicting.id}" }
        }
        // While gates remain active nothing is evaluated, and an unchanged non-empty set is not
        // logged again.
        if (active.isEmpty()) evaluateLocked()
    }

    // -- evaluation --------------------------------------------------------------

    internal suspend fun evaluateLocked() {
        if (!sessionActive) return // inactive session: nothing runs
        if (!presentable) {
            logSkip("ALL", "NOT_PRESENTABLE")
            return
        }
        val now = clock()
        // Ask every provider for its current answer.
        val answers = PromptId.entries.associateWith { providers.evaluate(it) }
        // Reconcile against a snapshot; commit through the store's updater only when something changed.
        val current = store.read()
        val reconciled = reconcile(current, answers, now)
        // The store may change between the read and the update, so the updater reconciles again
        // against its own latest map; the logged events come from the snapshot pass.
        val pins = if (reconciled.records != current) {
            store.update { latest -> reconcile(latest, answers, now).records }
        } else current
        reconciled.events.forEach { L.i { "[StartupPrompt] outcome $it" } }
        // An in-process mark lives only as long as its persisted stamp; once reconcile settles or
        // drops the record, the mark goes too.
        inProcessPending.keys.removeAll { (pins[it]?.pendingActionAt ?: 0L) == 0L }

        val carried = _current.value
        // A carried press is never replaced by a higher-priority one; it stays until it resolves
        // or a gate preempts it.
        if (carried != null && gates.isEmpty()) {
            // Healed while on screen → resolved-close the carried press.
            if (answers.getValue(carried.id).eligibility == Eligibility.NOT_ELIGIBLE) {
                // The budget is spent only if the press was actually seen.
                if (ticketShown) budgetUsed = true
                ticketShown = false
                _current.value = null
            }
            return
        }
        if (carried != null) {
            // Gate active: close the press without spending the budget; clear showingSince
            // when it was shown.
            if (ticketShown) store.update { latest -> latest.edit(carried.id) { it.copy(showingSince = 0) } }
            ticketShown = false
            _current.value = null
            budgetUsed = false
            logSkip(carried.id.name, "GATE_ACTIVE")
            return
        }
        if (budgetUsed || gates.isNotEmpty()) {
            val reason = if (budgetUsed) "BUDGET_USED" else "GATE_ACTIVE"
            answers.filterValues { it.eligibility == Eligibility.ELIGIBLE }.keys.forEach {
                logSkip(it.name, reason)
            }
            return
        }

        choose(answers, pins, now)
    }

    /** Walk the ids in [PromptId.entries] order and present the first eligible one that may show. */
    private fun choose(
        answers: Map<PromptId, ProviderAnswer>,
        pins: Map<PromptId, PromptRecord>,
        now: Long,
    ) {
        // Measured on elapsed realtime rather than clock, so changes to the clock value do not
        // shift the hold. Zero when never presentable: the hold applies and the late fallback does
        // not.
        val dwellMs = if (firstPresentableAt != 0L) elapsed() - firstPresentableAt else 0L
        val lateFallback = dwellMs > PromptBackoffPolicy.LATE_PROMPT_MS
        val mayHoldUnknown = dwellMs < PromptBackoffPolicy.UNKNOWN_HOLD_MS

        var unknownAbove: PromptId? = null
        for (id in PromptId.entries) {
            val pin = pins[id] ?: PromptRecord()
            val answer = answers.getValue(id).forRecord(id, pin, now)
            val eligible = answer.eligibility == Eligibility.ELIGIBLE
            if (pin.pendingActionAt != 0L) {
                if (eligible) logSkip(id.name, "PENDING_ACTION")
                continue
            }
            if (PromptBackoffPolicy.isSnoozed(pin, now)) {
                if (eligible) logSkip(id.name, "SNOOZED", "until=${PromptBackoffPolicy.snoozedUntil(pin)}")
                continue
            }
            // The first UNKNOWN id may hold lower-priority eligible ids for a while.
            if (answer.eligibility == Eligibility.UNKNOWN && unknownAbove == null) unknownAbove = id
            if (eligible) {
                when {
                    unknownAbove != null && mayHoldUnknown -> {
                        logSkip(id.name, "HOLD_UNKNOWN", "waitingFor=$unknownAbove")
                        // Always positive, since mayHoldUnknown means dwellMs < UNKNOWN_HOLD_MS;
                        // for example a 5000 ms hold after 1200 ms of dwell fires in 3800 ms.
                        scheduleHoldCap(PromptBackoffPolicy.UNKNOWN_HOLD_MS - dwellMs)
                        return
                    }
                    // Ends the walk: no lower-priority id is offered instead while the dual pane
                    // is open.
                    lateFallback && dualPaneConversationOpen -> {
                        logSkip(id.name, "LATE_DUAL_PANE")
                        return
                    }
                    else -> {
                        presentAndBreak(
                            id,
                            answer,
                            viaSystemRequest = id == PromptId.NOTIFICATIONS &&
                                NotificationRequestOutcome.useSystemRequest(
                                    answer.permissionRequestable,
                                    notificationRationale,
                                    pin.systemDenials,
                                ),
                        )
                        return // break
                    }
                }
            }
        }
    }

    private fun logSkip(id: String, reason: String, detail: String = "") {
        // The key holds no detail, so a changed detail for the same id and reason is not logged
        // again until the next session clears the set.
        if (!loggedSkips.add("$id:$reason")) return
        L.i { "[StartupPrompt] skip id=$id reason=$reason${detail.takeIf { it.isNotEmpty() }?.let { " $it" }.orEmpty()}" }
    }

    private fun scheduleHoldCap(remainingMs: Long) {
        // A still-running cap is kept, not rescheduled, so repeated evaluations do not push the
        // fallback further out.
        holdCapJob?.takeIf { it.isActive }?.let { return }
        holdCapJob = scope.launch {
            delay(remainingMs)
            // The session may have ended meanwhile; endSessionLocked also cancels the job.
            serialized { if (sessionActive) evaluateLocked() } // no new event arrives → fallback branch
        }
    }

    // -- helpers -----------------------------------------------------------------

    private fun isStale(ticket: PromptTicket, outcome: String): Boolean {
        val current = _current.value
        // Tickets match by seq alone; with no current press every ticket is stale.
        if (current != null && current.seq == ticket.seq) return false
        L.w { "[StartupPrompt] outcome ignored id=${ticket.id} result=$outcome cause=staleTicket" }
        return true
    }

    /** Attach the offer key carried by this ticket, if any. */
    internal fun PromptRecord.keyed(ticket: PromptTicket): PromptRecord =
        ticket.offerKey?.let { copy(offerKey = it) } ?: this

    private fun presentAndBreak(
        id: PromptId,
        answer: ProviderAnswer,
        viaSystemRequest: Boolean = false,
    ) {
        ticketShown = false
        seq++
        _current.value = PromptTicket(
            id,
            seq,
            issue = answer.issue,
            viaSystemRequest = viaSystemRequest,
            offerKey = answer.offerKey,
            backgroundTrigger = answer.triggers.minOrNull(),
        )
    }

    private fun closeTicket(ticket: PromptTicket, countsAsShown: Boolean) {
        if (countsAsShown) budgetUsed = true
        if (_current.value?.seq == ticket.seq) {
            _current.value = null
            ticketShown = false
        }
    }

    /**
     * Null on failure; onDeclined then logs next=0d because it has no record.
     */
    private suspend fun <T> persistOrLog(block: suspend () -> T): T? =
        try { block() } catch (e: CancellationException) { throw e } catch (e: Exception) {
            // A failed store write is logged; the caller goes on with its in-memory changes.
            L.e { "[StartupPrompt] answer not persisted error=${e.stackTraceToString()}" }
            null
        }

    private fun logDeclined(id: PromptId, pin: PromptRecord?, now: Long) {
        // Integer division truncates: a snooze ending 36 hours from now logs 1d.
        val days = if (pin != null) (pin.snoozeUntil - now) / DAY_MS else 0L
        L.i { "[StartupPrompt] outcome id=$id result=DECLINED declines=${pin?.declines} next=${days}d" }
    }

    /**
     * Runs the block as a child of scope rather than of the caller, so a caller cancelled
     * mid-cycle stops waiting but the state change still completes under the mutex. Null means the
     * block failed, which onActionTaken reports as false.
     */
    private suspend fun <T> perform(block: suspend () -> T): T? =
        scope.async { serialized(block) }.await()

    /**
     * The mutex is not reentrant: anything named ...Locked must run inside this block and must
     * never call serialized or perform itself, or it waits on itself forever. Failures other than
     * cancellation are logged and turned into null, so one bad cycle does not end the flow
     * collectors launched in start.
     */
    internal suspend fun <T> serialized(block: suspend () -> T): T? =
        mutex.withLock {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                L.e { "[StartupPrompt] state update failed error=${e.stackTraceToString()}" }
                null
            }
        }

    data class Reconciled(val records: Map<PromptId, PromptRecord>, val events: List<String>)

    companion object {
        /**
         * 86,400,000 ms in one day.
         */
        private const val DAY_MS = 24L * 60 * 60 * 1000

        /**
         * RECONCILE: persisted evidence vs fresh provider answers.
         * - NOT_ELIGIBLE → resolved and dropped, except a background-connection record with
         *   history, which is kept with its pending and showing stamps cleared;
         * - UNKNOWN → a pending action outside the own-trip window settles as a decline;
         * - ELIGIBLE → a changed optional-update offer starts a fresh record, any pending
         *   action settles as a decline, and the record is clamped.
         */
        fun reconcile(
            records: Map<PromptId, PromptRecord>,
            answers: Map<PromptId, ProviderAnswer>,
            now: Long,
        ): Reconciled {
            val events = mutableListOf<String>()
            val result = buildMap {
                for ((id, pin) in records) {
                    // A record with no answer is handled as UNKNOWN and so is kept.
                    val answer = answers[id] ?: ProviderAnswer.UNKNOWN
                    when (answer.eligibility) {
                        Eligibility.NOT_ELIGIBLE -> {
                            if (id == PromptId.BACKGROUND_CONNECTION && PromptBackoffPolicy.hasHistory(pin)) {
                                // The event is logged only when a stamp actually gets cleared.
                                if (pin.pendingActionAt != 0L || pin.showingSince != 0L) {
                                    events += "id=$id result=RESOLVED kept=history"
                                }
                                put(id, pin.copy(pendingActionAt = 0, showingSince = 0))
                            } else {
                                events += "id=$id result=RESOLVED"
                            }
                        }
                        Eligibility.UNKNOWN -> {
                            // Truth is temporarily unavailable: only a pending action outside the
                            // own-trip window is settled.
                            if (pin.pendingActionAt != 0L &&
                                now - pin.pendingActionAt !in 0..PromptBackoffPolicy.OWN_TRIP_WINDOW_MS
                            ) {
                                val settled = PromptBackoffPolicy.declined(
                                    pin,
                                    minOf(pin.pendingActionAt, now),
                                    PromptBackoffPolicy.floorFor(id),
                                )
                                events += "id=$id result=DECLINED cause=pendingExpired declines=${settled.declines}"
                                put(id, settled)
                            } else put(id, pin)
                        }
                        Eligibility.ELIGIBLE -> {
                            // A changed optional-update offer starts a fresh record.
                            val offerChanged = id == PromptId.OPTIONAL_UPDATE && pin.offerKey != answer.offerKey
                            val scopedPin = if (offerChanged) {
                                events += "id=$id result=NEW_OFFER"
                                PromptRecord(offerKey = answer.offerKey)
                            } else pin
                            // Any pending stamp on a still-eligible record settles as a decline,
                            // whatever its age. Because presentable is cleared after an action,
                            // this pass normally runs only once the host is presentable again.
                            val settled = if (scopedPin.pendingActionAt != 0L) {
                                val armedAt = minOf(scopedPin.pendingActionAt, now)
                                PromptBackoffPolicy.declined(scopedPin, armedAt, PromptBackoffPolicy.floorFor(id)).also {
                                    events += "id=$id result=DECLINED cause=returnUnfixed declines=${it.declines}"
                                }
                            } else scopedPin
                            put(id, PromptBackoffPolicy.clamp(settled, now))
                        }
                    }
                }
            }
            return Reconciled(result, events)
        }
    }
}

/**
 * Returns a new map; a missing id starts from a default PromptRecord().
 */
fun Map<PromptId, PromptRecord>.edit(id: PromptId, change: (PromptRecord) -> PromptRecord): Map<PromptId, PromptRecord> =
    this + (id to change(this[id] ?: PromptRecord()))
