package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.p2p.engine.model.StatusResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

/**
 * Sender-side verdict observation: polls the receiver's status until it reports a
 * terminal, the session goes unknown, or the total budget runs out. Reports stalls
 * (no progress revision change within [stallMs]) through the caller's callback.
 */
class VerdictWatch(
    private val stallMs: Long = STALL_MS,
    private val totalMs: Long = TOTAL_MS,
    private val pollMs: Long = POLL_MS,
    // Injectable for tests.
    private val clock: () -> Long = System::currentTimeMillis,
) {
    suspend fun run(
        // Bounds [totalMs]: when the body was actually sent.
        bodySentAt: Long,
        status: suspend () -> StatusResponse?,
        // Told true when the receiver stalls and false when progress resumes.
        onStall: (Boolean) -> Unit = {},
    ): Verdict {
        var pollInterval = pollMs
        // While stalled, polling backs off up to half the stall window.
        val maxPollInterval = (stallMs / 2)
        var lastRevision: Long? = null
        // The stall clock starts at send, so a receiver silent from the start counts as stalled
        // after stallMs.
        var lastProgressAt = bodySentAt
        var stalled = false
        while (true) {
            // Waits before every probe, including the first, so the first status request comes
            // pollMs after the call.
            delay(pollInterval)
            val now = clock()
            val answer =
                try {
                    Answer.Received(status())
                } catch (ce: CancellationException) {
                    throw ce
                } catch (e: Exception) {
                    L.w { "[MigrationV2][P2P][Tx] status probe failed: ${e.message}" }
                    Answer.Unreachable
                }
            when (answer) {
                is Answer.Received -> {
                    // A null status means the receiver does not know the session, so stop at once.
                    val response = answer.response ?: return Verdict.Unknown(Verdict.Unknown.Reason.SESSION_UNKNOWN)
                    response.terminal?.let { return verdictOf(it) }
                    val revision = response.progressRevision
                    // The first answer always counts as progress.
                    if (lastRevision == null || revision != lastRevision) {
                        lastRevision = revision
                        if (stalled) {
                            L.i { "[MigrationV2][P2P][Tx] receiver progressing again stage=${response.stage}" }
                            pollInterval = pollMs
                            onStall(false)
                            stalled = false
                        }
                        lastProgressAt = now
                    }
                }
                // A failed probe neither ends the watch nor counts as progress, so repeated
                // failures lead to a stall and then TIMED_OUT.
                Answer.Unreachable -> Unit
            }
            // This is checked after the answer, so a terminal on the last poll still wins. With
            // defaults, the budget is 15 minutes after send.
            if (now - bodySentAt >= totalMs) {
                L.w { "[MigrationV2][P2P][Tx] no verdict within totalMs=$totalMs — result unknown" }
                return Verdict.Unknown(Verdict.Unknown.Reason.TIMED_OUT)
            }
            // The stalled flag makes onStall(true) fire once per stall, until progress resumes.
            if (!stalled && now - lastProgressAt >= stallMs) {
                L.w { "[MigrationV2][P2P][Tx] receiver made no progress for stallMs=$stallMs" }
                onStall(true)
                stalled = true
            }
            // While stalled, check less often.
            if (stalled) pollInterval = minOf(pollInterval * 2, maxPollInterval)
        }
    }

    /**
     * What one status probe learned — a received status, or nothing.
     */
    private sealed interface Answer {
        data class Received(
            val response: StatusResponse?,
        ) : Answer

        data object Unreachable : Answer
    }

    companion object {
        const val STALL_MS = 60_000L
        const val TOTAL_MS = 15 * 60_000L
        const val POLL_MS = 10_000L

        /** Maps the receiver's terminal to a verdict. */
        fun verdictOf(terminal: String): Verdict =
            when (terminal) {
                "succeeded" -> Verdict.Succeeded
                "failed", "cancelled" -> Verdict.Ended(terminal)
                else -> {
                    L.w { "[MigrationV2][P2P][Tx] event=verdict_terminal_unrecognized" }
                    Verdict.Unknown(Verdict.Unknown.Reason.UNRECOGNIZED_TERMINAL)
                }
            }
    }
}
