package com.jalnoria.android.base.monitor

/**
 * Codec for an event-count map stored as a string.
 *
 * Format: `key:count` entries joined by `,`. Keys must match [KEY_PATTERN] and
 * counts must be positive; other entries are dropped on both encode and decode.
 */
object KeepAliveHealthCodec {
    private val KEY_PATTERN = Regex("[A-Za-z0-9_]{1,48}")

    /** Serializes [counts] in map iteration order, dropping non-positive counts and invalid keys. */
    fun encode(counts: Map<String, Int>): String =
        counts.entries
            .filter { it.value > 0 && it.key.matches(KEY_PATTERN) }
            .joinToString(",") { "${it.key}:${it.value}" }

    /**
     * Parses the stored string, discarding any malformed entries and summing
     * duplicate keys.
     */
    fun decode(raw: String?): Map<String, Int> {
        if (raw.isNullOrEmpty()) return emptyMap()
        val result = LinkedHashMap<String, Int>()
        raw.split(',').forEach { entry ->
            val idx = entry.indexOf(':')
            // Index -1 means no colon and 0 means an empty key; both are dropped.
            if (idx <= 0) return@forEach
            val key = entry.substring(0, idx)
            // Non-numeric or out-of-range counts, or a second colon, yield null and drop the
            // entry.
            val count = entry.substring(idx + 1).toIntOrNull() ?: return@forEach
            if (count <= 0 || !key.matches(KEY_PATTERN)) return@forEach
            // Duplicates add up: "a:2,a:3" gives a=5.
            result[key] = (result[key] ?: 0) + count
        }
        return result
    }
}
