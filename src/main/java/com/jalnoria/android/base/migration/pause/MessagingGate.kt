package com.jalnoria.android.base.migration.pause

import com.jalnoria.android.base.log.lumberjack.L
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/**
 * Owns the live pause state (a [MessagingPauseState] in memory) and hands out
 * [MessagingTicket]s that count as in-flight messaging operations; it never persists
 * anything itself.
 *
 * The gate uses a plain [Any] monitor: every locked section is synchronous and
 * non-suspending. The in-flight count is a [StateFlow] so a waiter can `first { it == 0 }`
 * on it with a timeout.
 */
@Singleton
class MessagingGate @Inject constructor() {

    private val lock = Any()
    private val stateFlow = MutableStateFlow<MessagingPauseState>(MessagingPauseState.Loading)
    private val inFlight = MutableStateFlow(0)
    /**
     * Guarded by lock. inFlight always holds their sum, republished after each change; two
     * receives and one send publish 3.
     */
    private var receiveInFlight = 0
    private var sendInFlight = 0

    /** Every published gate state. */
    val onChanged: StateFlow<MessagingPauseState> = stateFlow.asStateFlow()

    val state: MessagingPauseState get() = stateFlow.value

    fun isOpen(): Boolean = stateFlow.value is MessagingPauseState.Open

    /**
     * Admits an operation iff the gate is [MessagingPauseState.Open]. The check and the
     * in-flight increment are atomic, so the gate can never go Paused "under" an admitted
     * operation without that operation being tracked.
     */
    fun tryAdmit(kind: AdmissionKind, source: String): MessagingTicket? = synchronized(lock) {
        // Loading and every Paused state refuse. A null ticket means the operation must not start.
        if (stateFlow.value !is MessagingPauseState.Open) return null
        acquireLocked(kind, source)
    }

    /**
     * Admits an operation for [owner] while the gate is paused by that owner in
     * [MigrationPausePhase.EXPORTING]; ordinary admission (Open-only) is closed then.
     */
    fun tryAdmitAsOwner(owner: String, kind: AdmissionKind, source: String): MessagingTicket? =
        synchronized(lock) {
            // A Paused state with a null record, another owner or any phase but EXPORTING refuses
            // the owner too.
            val paused = stateFlow.value as? MessagingPauseState.Paused ?: return null
            val record = paused.record ?: return null
            if (record.owner != owner) return null
            if (record.phase != MigrationPausePhase.EXPORTING) return null
            acquireLocked(kind, source)
        }

    /**
     * Waits, bounded by [timeout], for the in-flight operations to drain while the gate is
     * paused for [owner]. `true` iff quiescent and [owner] still holds the pause. Refuses
     * (no state change) when the current record's owner is not [owner].
     */
    suspend fun closeAndAwaitIdle(owner: String, timeout: Duration): Boolean {
        val startedMs = System.currentTimeMillis()
        // Both counters are read under the lock so they form one consistent snapshot, which is
        // used only for logging.
        val busySnapshot = synchronized(lock) {
            val record = (stateFlow.value as? MessagingPauseState.Paused)?.record
            if (record?.owner != owner) null else "receive=$receiveInFlight,send=$sendInFlight"
        } ?: run {
            L.w { "[MigrationPause] event=quiescence_rejected owner=${owner.take(8)} state=${describe(state)}" }
            return false
        }
        // This skips the timed wait when already idle. True only shows the count reached zero
        // once; owner admission can raise it again afterwards.
        val quiescent = inFlight.value == 0 || withTimeoutOrNull(timeout) {
            inFlight.first { it == 0 }
        } != null
        val elapsedMs = System.currentTimeMillis() - startedMs
        if (!quiescent) {
            L.w {
                "[MigrationPause] event=quiescence_timeout ms=$elapsedMs inflightAtClose=$busySnapshot " +
                    "inflightNow=${inFlight.value}"
            }
            return false
        }
        // Re-validate the owner: the pause may have changed hands while waiting.
        val stillOurs = synchronized(lock) {
            (stateFlow.value as? MessagingPauseState.Paused)?.record?.owner == owner
        }
        if (!stillOurs) {
            L.w { "[MigrationPause] event=quiescence_rejected owner=${owner.take(8)} state=${describe(state)}" }
            return false
        }
        L.i { "[MigrationPause] event=quiescence_done ms=$elapsedMs inflightAtClose=$busySnapshot" }
        return true
    }

    /**
     * Mints a new ticket of [parent]'s kind.
     * Returns null if [parent] is already closed.
     */
    internal fun retain(parent: MessagingTicket, source: String): MessagingTicket? = synchronized(lock) {
        if (parent.isClosed) return null
        acquireLocked(parent.kind, source)
    }

    internal fun publish(next: MessagingPauseState) {
        synchronized(lock) {
            // Writing under the lock keeps a state change from landing between tryAdmit's state
            // check and its increment.
            stateFlow.value = next
        }
    }

    /** Releases one in-flight slot of [kind] and publishes the new in-flight count. */
    internal fun release(kind: AdmissionKind) {
        synchronized(lock) {
            when (kind) {
                // Nothing stops this going below zero; each ticket's single close keeps releases
                // matched to acquires.
                AdmissionKind.RECEIVE -> receiveInFlight--
                AdmissionKind.SEND -> sendInFlight--
            }
            inFlight.value = receiveInFlight + sendInFlight
        }
    }

    /**
     * The caller must hold lock, and this must run in the same locked section as the admission
     * check.
     */
    private fun acquireLocked(kind: AdmissionKind, source: String): MessagingTicket {
        when (kind) {
            AdmissionKind.RECEIVE -> receiveInFlight++
            AdmissionKind.SEND -> sendInFlight++
        }
        inFlight.value = receiveInFlight + sendInFlight
        return MessagingTicket(gate = this, kind = kind, source = source)
    }

    companion object {
        /** Phase id for a log value; `loading`/`open` for the live-only states. */
        fun describe(state: MessagingPauseState): String = when (state) {
            is MessagingPauseState.Loading -> "loading"
            is MessagingPauseState.Open -> "open"
            is MessagingPauseState.Paused -> state.record?.phase?.name?.lowercase() ?: "corrupt"
        }
    }
}
