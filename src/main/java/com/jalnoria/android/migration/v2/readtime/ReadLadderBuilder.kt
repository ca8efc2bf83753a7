package com.jalnoria.android.migration.v2.readtime

import com.jalnoria.android.migration.v2.model.NeutralReadPosition

/**
 * Builds a [ReadLadder] from incoming read observations ([IncomingRead]: server time and read time)
 * and the room read position.
 */
object ReadLadderBuilder {

    data class IncomingRead(
        val serverAt: Long,
        val readTime: Long,
    )

    fun build(reads: List<IncomingRead>, roomReadPosition: Long): ReadLadder {
        // Only reads with a read time count, in server-time order.
        val nonzero = reads.filter { it.readTime > 0L }.sortedBy { it.serverAt }
        val rows = runLengthRows(nonzero)
        /**
         * Reads with equal serverAt but different read times survive the run-length pass, and this
         * keeps the smallest.
         */
        val deduped = ReadLadder.dedupeKeepingMinReadAt(rows)
        /**
         * Suffix-min can make neighbours equal, hence the merge: reads (100, 500) and (200, 300)
         * end as the single row (200, 300).
         */
        val ladder = mergeAdjacentEqualReadAt(ReadLadder.suffixMin(deduped))

        val last = ladder.lastOrNull()
        /**
         * The watermark reaches the room read position even beyond the last row: room 250 and last
         * row (200, 300) give watermark (250, 300).
         */
        val max = maxOf(roomReadPosition, last?.maxServerTime ?: 0L)
        // No watermark when neither the ladder nor the room read position has a server time.
        val watermark = if (max <= 0L) {
            null
        } else {
            // The watermark's readAt ends up as the last row's readAt, which is positive because
            // only positive read times enter. With no rows it is 0, and ReadLadder then falls back
            // to maxServerTime.
            val existingReadTime = last?.readAt ?: 0L
            val floor = if (existingReadTime > 0L) existingReadTime else max
            val watermarkReadTime = if (last != null && floor < last.readAt) last.readAt else existingReadTime
            NeutralReadPosition(
                maxServerTime = max,
                readAt = watermarkReadTime,
                minServerTime = 0L,
                minLockHorizon = 0L,
            )
        }
        return ReadLadder(rows = ladder, watermark = watermark)
    }

    /** Run-length collapse: consecutive reads with equal read time merge into one row carrying the run's
     *  last server time. */
    private fun runLengthRows(sorted: List<IncomingRead>): List<NeutralReadPosition> {
        val rows = mutableListOf<NeutralReadPosition>()
        for (obs in sorted) {
            val last = rows.lastOrNull()
            // Only consecutive equal read times merge here. Equal ones further apart may be joined
            // after suffix-min.
            if (last != null && last.readAt == obs.readTime) {
                // The input is sorted by serverAt, so the run's last server time is its largest.
                rows[rows.size - 1] = last.copy(maxServerTime = obs.serverAt)
            } else {
                rows += NeutralReadPosition(
                    maxServerTime = obs.serverAt,
                    readAt = obs.readTime,
                    minServerTime = 0L,
                    minLockHorizon = 0L,
                )
            }
        }
        return rows
    }

    /** Merge adjacent rows with equal `readAt`, keeping the larger `maxServerTime`. */
    private fun mergeAdjacentEqualReadAt(rows: List<NeutralReadPosition>): List<NeutralReadPosition> {
        val out = ArrayList<NeutralReadPosition>(rows.size)
        for (row in rows) {
            val last = out.lastOrNull()
            if (last != null && last.readAt == row.readAt) {
                out[out.size - 1] = last.copy(maxServerTime = maxOf(last.maxServerTime, row.maxServerTime))
            } else {
                out += row
            }
        }
        return out
    }
}
