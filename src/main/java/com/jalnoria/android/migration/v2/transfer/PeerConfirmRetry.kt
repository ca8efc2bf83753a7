package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.p2p.android.client.PrepareUploadRejectedException
import kotlinx.coroutines.delay
import java.io.IOException

/**
 * Keeps `prepare-upload` alive for up to 5 minutes while the Desktop has not yet answered its
 * confirmation prompt. An I/O failure is retried every 5s for as long as the budget allows; on the
 * first such failure `onWaiting()` is invoked once. HTTP-level rejects pass through unchanged, except
 * a reason containing `pin_required`, which means the Desktop cancelled and is rethrown as
 * `PrepareUploadRejectedException("peer-cancelled")`. When the budget runs out the caller sees
 * `PrepareUploadRejectedException("peer-confirm-timeout")`.
 */
internal object PeerConfirmRetry {
    const val BUDGET_MS = 300_000L
    const val INTERVAL_MS = 5_000L

    suspend fun <T> run(
        onWaiting: () -> Unit,
        clock: () -> Long = System::currentTimeMillis,
        delayFn: suspend (Long) -> Unit = { delay(it) },
        block: suspend () -> T,
    ): T {
        val startAt = clock()
        var notified = false
        while (true) {
            try {
                // Any other exception, including coroutine cancellation, propagates straight away
                // without a retry.
                return block()
            } catch (e: PrepareUploadRejectedException) {
                // The reason is matched as a substring, and the replacement exception drops the
                // original reason and cause.
                if (e.reason.contains("pin_required")) {
                    L.w { "[MigrationV2][P2P][Tx] prepare-upload 401 while awaiting the Desktop's confirmation — cancelled there" }
                    throw PrepareUploadRejectedException("peer-cancelled")
                }
                throw e
            } catch (e: IOException) {
                val elapsed = clock() - startAt
                // The budget counts from the first attempt and includes time spent inside block.
                // If attempts fail instantly every 5s, the 61st failure, at 300s, ends in the
                // timeout.
                if (elapsed >= BUDGET_MS) {
                    L.w { "[MigrationV2][P2P][Tx] prepare-upload still failing after ${elapsed / 1000}s: ${e.message}" }
                    throw PrepareUploadRejectedException("peer-confirm-timeout")
                }
                // This makes onWaiting fire at most once per run call.
                if (!notified) {
                    onWaiting()
                    notified = true
                }
                L.i { "[MigrationV2][P2P][Tx] prepare-upload not answered (${e.javaClass.simpleName}) — retrying in 5s" }
                delayFn(INTERVAL_MS)
            }
        }
    }
}
