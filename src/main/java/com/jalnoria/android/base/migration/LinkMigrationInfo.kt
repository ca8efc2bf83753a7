package com.jalnoria.android.base.migration

import com.jalnoria.android.base.log.lumberjack.L
import java.util.Base64
import java.util.Locale

/** Decoding of legacy-migration state carried by an inbound link. */
object LinkMigrationInfo {
    /** Link query parameter carrying the base64url-encoded v2 pairing payload. */
    const val QUERY_KEY = "dataMigrationInfo"

    /** Link query parameter carrying a machine-readable availability state when there is no payload. */
    const val STATE_QUERY_KEY = "dataMigrationState"

    fun parseState(raw: String?): LinkMigrationState? {
        // Trimming and lowercasing lets " UNAVAILABLE " match; null or an unknown value gives
        // null.
        val wire = raw?.trim()?.lowercase(Locale.ROOT)
        return LinkMigrationState.entries.firstOrNull { it.wire == wire }
    }

    /**
     * @param encoded from the [QUERY_KEY] link parameter. Must decode (base64url) to a v2
     *   pairing payload, which is returned Base45-encoded.
     * @return a Base45 string, or null if ignored.
     */
    fun decode(encoded: String?): String? {
        // Null, empty or whitespace-only values return null without logging.
        if (encoded.isNullOrBlank()) return null

        // A malformed value simply yields no migration info.
        val payload = runCatching { Base64.getUrlDecoder().decode(encoded.trim()) }.getOrElse {
            L.w { "[LinkMigrationInfo] parameter is not base64url — ignoring migration info" }
            return null
        }
        // The emptiness check must come first, since the version check reads payload[0].
        if (payload.isEmpty() || payload.size > 512) {
            L.w { "[LinkMigrationInfo] parameter size=${payload.size} out of range — ignoring migration info" }
            return null
        }
        // v2 payload starts with the version byte 0x02.
        if (payload[0] != 2.toByte()) {
            L.w { "[LinkMigrationInfo] parameter is not a v2 payload — ignoring migration info" }
            return null
        }
        L.i { "[LinkMigrationInfo] link carries a v2 pairing payload bytes=${payload.size}" }
        // Only a payload starting with version byte 2 and of 1..512 bytes reaches re-encoding.
        return Base45.encode(payload)
    }
}
