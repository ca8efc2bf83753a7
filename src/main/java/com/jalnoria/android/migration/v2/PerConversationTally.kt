package com.jalnoria.android.migration.v2

/**
 * Renders a per-conversation count map as `{conversationId:count, ...}`. Up to [MAX_ENTRIES] entries
 * are all shown, ordered by conversation id. Above that, only the [MAX_ENTRIES] highest counts are
 * shown (ties broken by conversation id), followed by a note of how many conversations were left out.
 */
object PerConversationTally {

    const val MAX_ENTRIES = 50

    fun format(counts: Map<String, Int>): String {
        if (counts.isEmpty()) return "{}"
        if (counts.size <= MAX_ENTRIES) {
            val parts = counts.entries
                .sortedBy { it.key }
                .map { "${it.key}:${it.value}" }
                .joinToString(", ")
            return "{$parts}"
        }
        // Ties on count are broken by id, so the same map always yields the same top entries in
        // the same order.
        val top = counts.entries
            .sortedWith(compareByDescending<Map.Entry<String, Int>> { it.value }.thenBy { it.key })
            .take(MAX_ENTRIES)
        val parts = top.joinToString(", ") { "${it.key}:${it.value}" }
        // Counts the conversations left out; for example, 53 conversations with a cap of 50 leave
        // 3 unshown.
        val remaining = counts.size - MAX_ENTRIES
        return "{$parts, ... (+$remaining more conversations not shown)}"
    }
}
