package com.jalnoria.android.migration.v2.container

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * Thread-safe progress dispatcher: keeps the record and attachment-byte counters and
 * forwards the overall ratio once totals are known, advancing by at least [STEP] so a
 * long run doesn't fire one callback per attachment chunk.
 */
internal class ProgressReporter(private val onProgress: (Float) -> Unit) {

    @Volatile private var totals: ContainerTotals? = null
    private val records = AtomicInteger()
    private val attachmentBytes = AtomicLong()

    /**
     * Starts at -1 so the first usable ratio, even 0, always passes the STEP test. It is read and
     * written only under the lock.
     */
    private var lastReported = -1f

    /**
     * Until start gets known totals, counters still accumulate but report dispatches nothing.
     */
    fun start(totals: ContainerTotals?) {
        this.totals = totals
    }

    fun recordDone() {
        records.incrementAndGet()
        report()
    }

    fun attachmentBytes(count: Long) {
        if (count <= 0) return
        attachmentBytes.addAndGet(count)
        report()
    }

    private fun report() {
        // Computed outside the lock. A stale, lower ratio arriving later gives a negative
        // difference and is dropped, so published values never decrease.
        val ratio = TransferProgress.ratio(records.get(), attachmentBytes.get(), totals) ?: return
        synchronized(this) {
            // Dispatch under the lock so published values can never arrive out of order.
            // Below STEP nothing re-fires, except the first time the ratio reaches 1.0.
            if (ratio - lastReported >= STEP || (ratio >= 1f && lastReported < 1f)) {
                lastReported = ratio
                // The callback runs while holding the lock, so a slow callback stalls every
                // counting thread.
                onProgress(ratio)
            }
        }
    }

    private companion object { const val STEP = 0.01f }
}
