package com.jalnoria.android.migration.v2.readtime

import com.jalnoria.android.migration.v2.model.MessageDirection
import com.jalnoria.android.migration.v2.model.NeutralConversationLocal
import com.jalnoria.android.migration.v2.model.NeutralReadPosition

/**
 * The read ladder of one conversation: rows sorted by `maxServerTime` plus an optional watermark.
 * [derivedStart] returns `null` when nothing can be derived.
 */
data class ReadLadder(
    val rows: List<NeutralReadPosition>,
    val watermark: NeutralReadPosition?,
) {

    /** The smallest `readAt` among the rows whose `maxServerTime` covers [serverAt], or `null`. */
    fun lookup(serverAt: Long): Long? = rows
        .asSequence()
        .filter { it.maxServerTime >= serverAt }
        .minOfOrNull { it.readAt }

    /** Watermark `readAt`, falling back to its `maxServerTime` when `readAt` is not set. */
    fun effectiveWatermarkReadAt(): Long? =
        watermark?.let { if (it.readAt > 0) it.readAt else it.maxServerTime }

    /**
     * The derived start of a message: outgoing messages start at [serverAt]; incoming ones at or below the
     * watermark take the ladder [lookup], falling back to the watermark's effective `readAt`; anything else
     * yields `null`.
     */
    fun derivedStart(direction: MessageDirection, serverAt: Long): Long? {
        // Outgoing messages ignore both the rows and the watermark.
        if (direction == MessageDirection.OUTGOING) return serverAt
        val watermark = watermark
        // A message newer than the watermark, or any incoming message when there is no watermark,
        // has no derived start.
        if (watermark == null || serverAt > watermark.maxServerTime) return null
        // The fallback applies when no row reaches serverAt, for example when there are no rows or
        // they end below the watermark.
        return lookup(serverAt) ?: effectiveWatermarkReadAt()
    }

    companion object {
        val EMPTY: ReadLadder = ReadLadder(
            rows = emptyList(),
            watermark = null,
        )

        /**
         * Build the ladder from a conversation's wire data: sort by `maxServerTime`, keep the minimum
         * `readAt` per `maxServerTime`, replace a zero `readAt` by the row's `maxServerTime`, suffix-min the
         * rows, and clamp their `maxServerTime` to the watermark's.
         */
        fun fromWire(local: NeutralConversationLocal): ReadLadder {
            val watermark = local.readPosition
            // Sorting must come first because dedupeKeepingMinReadAt only merges adjacent rows.
            val sorted = dedupeKeepingMinReadAt(local.readPositions.sortedBy { it.maxServerTime })
            // A non-positive readAt becomes maxServerTime, and the filter then drops rows whose
            // maxServerTime is not positive either. Suffix-min makes readAt non-decreasing: readAt
            // 500 then 300 becomes 300, 300.
            val rows = sorted
                .map { row -> if (row.readAt > 0) row else row.copy(readAt = row.maxServerTime) }
                .filter { it.readAt > 0 }
                .let(::suffixMin)
                .let { suffixed ->
                    if (watermark == null) {
                        suffixed
                    } else {
                        // Clamping keeps the rows in maxServerTime order, which the dedupe below
                        // relies on.
                        val clamped = suffixed.map { row ->
                            if (row.maxServerTime > watermark.maxServerTime) {
                                row.copy(maxServerTime = watermark.maxServerTime)
                            } else {
                                row
                            }
                        }
                        // Clamping can give several rows the same maxServerTime; keep the minimum readAt of each.
                        dedupeKeepingMinReadAt(clamped)
                    }
                }
            return ReadLadder(
                rows = rows,
                watermark = watermark,
            )
        }

        /**
         * Collapse a `maxServerTime`-sorted list so each adjacent run of equal `maxServerTime` keeps only the
         * row with the minimum `readAt`.
         */
        internal fun dedupeKeepingMinReadAt(sorted: List<NeutralReadPosition>): List<NeutralReadPosition> {
            val out = ArrayList<NeutralReadPosition>(sorted.size)
            for (row in sorted) {
                val last = out.lastOrNull()
                if (last != null && last.maxServerTime == row.maxServerTime) {
                    // On a tie the earlier row stays.
                    if (row.readAt < last.readAt) out[out.size - 1] = row
                } else {
                    out += row
                }
            }
            return out
        }

        /** Lower each row's `readAt` to the minimum `readAt` of the rows after it. */
        internal fun suffixMin(sorted: List<NeutralReadPosition>): List<NeutralReadPosition> {
            if (sorted.isEmpty()) return sorted
            val rows = sorted.toMutableList()
            // Walking backwards carries the running minimum in one pass, and the last row never
            // changes. For example, readAt 500, 300, 400 becomes 300, 300, 400.
            for (index in rows.size - 2 downTo 0) {
                val later = rows[index + 1].readAt
                if (rows[index].readAt > later) {
                    rows[index] = rows[index].copy(readAt = later)
                }
            }
            return rows
        }
    }
}
