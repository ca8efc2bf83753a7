package com.jalnoria.android.migration.v2.container

/**
 * Overall container progress in `0f..1f`, or `null` when it has no usable denominator.
 *
 * Records and attachment bytes advance in different units, so each record is credited
 * as a fixed [RECORD_WEIGHT_BYTES] to give both halves one comparable unit. It is a
 * byte-proxy, not exact: a record and a byte are not the same work.
 *
 * Stateless: every input is a snapshot and the result is a pure function of them.
 */
internal object TransferProgress {

    /** Bytes credited per record in the shared unit. */
    const val RECORD_WEIGHT_BYTES = 1024L

    fun ratio(recordsDone: Int, attachmentBytesDone: Long, totals: ContainerTotals?): Float? {
        if (totals == null || !totals.known) return null
        // For example, 100 records and 1,048,576 attachment bytes give 102,400 + 1,048,576 =
        // 1,150,976.
        val denominator = totals.recordCount * RECORD_WEIGHT_BYTES + totals.attachmentBytes
        if (denominator <= 0) return null
        // Int times Long is computed in Long, so a large record count does not overflow Int.
        val done = recordsDone * RECORD_WEIGHT_BYTES + attachmentBytesDone
        // Clamped because done can exceed the totals when counts overshoot them.
        return (done.toDouble() / denominator).coerceIn(0.0, 1.0).toFloat()
    }
}
