/*
 * Copies a source to a sink while measuring throughput: pump reads at most 8 KiB per call, writes
 * each chunk straight through, and logs a rolling rate every 3 s. Once the source is exhausted,
 * summarize logs totals from counters shared by both methods.
 */
package com.jalnoria.android.p2p.engine.upload

import com.jalnoria.android.base.log.lumberjack.L
import okio.Buffer
import okio.BufferedSink
import okio.Source

/**
 * Per-transfer meter: drains [Source] into [BufferedSink] in [SEGMENT_BYTES] reads and
 * logs throughput from measured wall time (blocking writes included), once per
 * [WINDOW_MS] window and as a summary at the end.
 */
internal class TransferMeter(private val label: String) {
    private var bytes = 0L
    private var reads = 0L
    private var stalledMs = 0L
    private var maxStallMs = 0L
    private var startMs = 0L
    private var windowStart = 0L
    private var windowBytes = 0L

    /** Pump [source] into [sink]; returns total bytes moved. Caller owns both streams. */
    fun pump(source: Source, sink: BufferedSink): Long {
        val cb = Buffer()
        startMs = System.currentTimeMillis()
        windowStart = startMs
        while (true) {
            val t0 = System.currentTimeMillis()
            val n = source.read(cb, SEGMENT_BYTES)
            val tRead = System.currentTimeMillis()
            if (n == -1L) break
            // Only the time blocked in read counts as stall, so time spent in sink.write adds to
            // wall time but not to stalledPct.
            val stall = tRead - t0
            stalledMs += stall
            if (stall > maxStallMs) maxStallMs = stall
            reads++
            bytes += n
            windowBytes += n
            sink.write(cb, n)
            val now = System.currentTimeMillis()
            if (now - windowStart >= WINDOW_MS) {
                // The divisor is at least WINDOW_MS here, so it is never zero; for example,
                // 6291456 bytes over 3000 ms gives 6291456*1000/3000/1024 = 2048 KB/s.
                val wKBps = windowBytes * 1000 / (now - windowStart) / 1024
                L.i { "[P2P][Meter][$label] window ${wKBps}KB/s total=${bytes / 1024}KB" }
                windowBytes = 0
                windowStart = now
            }
        }
        summarize()
        return bytes
    }

    private fun summarize() {
        // A floor of 1 ms keeps the divisions below from dividing by zero when the copy finishes
        // within one millisecond.
        val wallMs = (System.currentTimeMillis() - startMs).coerceAtLeast(1L)
        val kBps = bytes * 1000 / wallMs / 1024
        val stalledPct = stalledMs * 100 / wallMs
        // An empty source leaves reads at 0, so this guard avoids a division by zero.
        val avgRead = if (reads > 0) bytes / reads else 0L
        L.i {
            "[P2P][Meter][$label] done bytes=$bytes wallMs=$wallMs avg=${kBps}KB/s " +
                "stalled=$stalledPct% maxStallMs=$maxStallMs reads=$reads avgRead=${avgRead}B"
        }
    }

    private companion object {
        const val SEGMENT_BYTES = 8L * 1024L
        const val WINDOW_MS = 3000L
    }
}
