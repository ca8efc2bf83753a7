package com.jalnoria.android.base.log.lumberjack

/**
 * Redacts sensitive values (message ids, hex ids, URL queries, attachment file names, private IPs,
 * emails, name fields and secrets) from log messages while keeping the surrounding text readable.
 *
 * Cost discipline: each sub-step is gated by cheap `contains(...)` probes, so a line that has none of
 * the probe literals skips that regex entirely.
 */
internal object LogScrubber {

    private const val REDACTED = "[REDACTED]"

    // Long numeric ids: keep the first 13 and the last 3 digits.
    private val MESSAGE_ID = Regex("(?<!\\d)(\\d{13})\\d{8,}(\\d{3})(?!\\d)")

    // 32-char hex ids: keep only the last 8 characters.
    private val HEX32 = Regex("(?<![0-9a-fA-F])[0-9a-fA-F]{24}([0-9a-fA-F]{8})(?![0-9a-fA-F])")

    // URL query: replace the query but keep the scheme, host and path.
    private val URL_QUERY = Regex("(https?://[^\\s\"'?]+)\\?[^\\s\"')\\]}>]+")

    // Private-range IPv4 address; keep the last octet.
    private val PRIVATE_IPV4 =
        Regex("(?<![\\d.])(?:10\\.\\d{1,3}\\.\\d{1,3}|192\\.168\\.\\d{1,3}|172\\.(?:1[6-9]|2\\d|3[01])\\.\\d{1,3})\\.(\\d{1,3})(?![\\d.])")

    // Email address: keep only the domain.
    private val EMAIL = Regex("[A-Za-z0-9._%+-]+@([A-Za-z][A-Za-z0-9.-]*\\.[A-Za-z]{2,})")

    // Name fields in `key=value`, `key: value` and JSON `"key": "value"` forms. The value runs up to the
    // next `key=`/`key:` token, a delimiter (,;)]}"') or the end of the line; `null` values are left as is.
    // The key and separator are kept and the value is replaced by its length.
    private val NAME_FIELD =
        Regex("(?m)\\b(callName|displayName|nickname|nickName|groupName|remark|remarkName|userName|fullName)\\b([\"']?\\s*[=:]\\s*[\"']?)(?!null\\b)(.+?)(?=\\s+\\w+[\"']?\\s*[=:]|[,;)\\]}\"']|$)")

    // attachment/<uuid>/file; keep the per-attachment folder, drop the file name.
    private val ATTACHMENT_FILE = Regex("(/attachment/[0-9a-fA-F-]{36}/)[^\\n\"']*")

    // Generic secret keys: requires a real `=`/`:` and a non-whitespace value, so a sentence using the key
    // as a noun is untouched. The key and separator are kept, the value (with an optional bearer/basic
    // prefix) is redacted.
    private val SECRET_KV =
        Regex("(?i)\\b(authorization|password|passwd|secret|access[_-]?key|api[_-]?key|session[_-]?key|auth[_-]?token)\\b([\"']?\\s*[=:]\\s*[\"']?)(?:(?:bearer|basic)\\s+)?[^\\s,;\"'}]+")

    // Standalone `Bearer <token>` anywhere in the line.
    private val BEARER = Regex("(?i)\\bbearer\\s+[A-Za-z0-9._~+/=-]{8,}")

    // Cheap gate probes: when none of them is contained in the line, the matching regex is skipped.
    private val SECRET_PROBES = listOf(
        "uthoriz", "UTHORIZ", "assw", "ASSW", "ecret", "ECRET",
        "_key", "-key", "key", "Key", "KEY", "token", "Token", "TOKEN", "earer", "EARER",
    )
    private val PRIVATE_IP_PROBES = listOf("10.", "192.168.", "172.")
    private val NAME_PROBES = listOf("Name", "name", "nick", "remark")

    fun scrub(message: String): String {
        if (message.isEmpty()) return message
        var m = message

        // URL query — only when the line has a URL with a query.
        if ("://" in m && '?' in m) m = URL_QUERY.replace(m) { g -> g.groupValues[1] + "?" + REDACTED }

        // The probes are case-sensitive, but SECRET_KV itself ignores case.
        if (containsAny(m, SECRET_PROBES)) {
            m = SECRET_KV.replace(m) { g -> g.groupValues[1] + g.groupValues[2] + REDACTED }
            // Every match becomes the capitalised "Bearer [REDACTED]", whatever its original case.
            m = BEARER.replace(m, "Bearer $REDACTED")
        }
        // Needs at least 24 digits in a row, e.g. 1234567890123456789012345 becomes
        // 1234567890123…345. Running before HEX32 means an all-digit 32-character run is shortened
        // here and is then too short for HEX32.
        m = MESSAGE_ID.replace(m) { g -> g.groupValues[1] + "…" + g.groupValues[2] }
        // The hex run must be exactly 32 characters, e.g. a 32-char id ending in 89abcdef becomes
        // …89abcdef.
        m = HEX32.replace(m) { g -> "…" + g.groupValues[1] }
        if (containsAny(m, PRIVATE_IP_PROBES)) m = PRIVATE_IPV4.replace(m) { g -> "x.x.x." + g.groupValues[1] }
        if ('@' in m) m = EMAIL.replace(m) { g -> "<email>@" + g.groupValues[1] }
        if (containsAny(m, NAME_PROBES)) {
            // Only the length survives: nickname=Alice becomes nickname=<redacted len=5>.
            m = NAME_FIELD.replace(m) { g -> g.groupValues[1] + g.groupValues[2] + "<redacted len=" + g.groupValues[3].length + ">" }
        }
        // Everything after the uuid folder up to a newline or quote is replaced, including any
        // text after the path.
        if ("/attachment/" in m) m = ATTACHMENT_FILE.replace(m) { g -> g.groupValues[1] + "< file>" }
        return m
    }

    /**
     * Returns false for an empty probe list.
     */
    private fun containsAny(s: String, probes: List<String>): Boolean {
        for (p in probes) if (s.contains(p)) return true
        return false
    }
}
