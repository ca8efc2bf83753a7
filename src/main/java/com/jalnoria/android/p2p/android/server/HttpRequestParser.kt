/*
 * Reads the request line and each header line up to the blank line that ends the head. It splits
 * the target into a path and a URL-decoded query map and returns them as an HttpRequestHead.
 * readUtf8LineStrict throws unless a newline appears within MAX_HEADER_LINE_BYTES. The body is not
 * read, so the source is left at its first byte.
 */
package com.jalnoria.android.p2p.android.server

import com.jalnoria.android.p2p.engine.model.ProtocolError
import java.io.IOException
import java.net.URLDecoder
import okio.BufferedSource

/** Parses an HTTP/1.1 request line + headers off a [BufferedSource]. Bounded by [MAX_HEADER_COUNT] / [MAX_HEADER_LINE_BYTES]. */
object HttpRequestParser {

    const val MAX_HEADER_COUNT = 64
    const val MAX_HEADER_LINE_BYTES = 8 * 1024

    /** Hard cap for any control-request body. */
    const val MAX_CONTROL_BODY_BYTES = 64 * 1024L

    @Throws(ProtocolError.BadRequest::class, IOException::class)
    fun parseHead(source: BufferedSource): HttpRequestHead {
        val requestLine = source.readUtf8LineStrict(MAX_HEADER_LINE_BYTES.toLong())
        // "GET /x?a=1 HTTP/1.1" gives method GET and target "/x?a=1"; any parts after the second
        // are ignored.
        val parts = requestLine.split(' ')
        require(parts.size >= 2) { "malformed request line: $requestLine" }
        val method = parts[0]
        val (path, query) = splitTarget(parts[1])
        val headers = mutableMapOf<String, String>()
        var count = 0
        while (true) {
            val line = source.readUtf8LineStrict(MAX_HEADER_LINE_BYTES.toLong())
            if (line.isEmpty()) break
            // Skipped malformed lines still count, so a 65th non-blank line fails even if some
            // were ignored.
            count++
            if (count > MAX_HEADER_COUNT) throw ProtocolError.BadRequest("too many headers")
            val colon = line.indexOf(':')
            if (colon <= 0) continue // skip malformed header lines instead of failing the request
            val name = line.substring(0, colon).trim().lowercase()
            val value = line.substring(colon + 1).trim()
            // A repeated header name keeps only its last value.
            headers[name] = value
        }
        return HttpRequestHead(method = method, path = path, query = query, headers = headers)
    }

    private fun splitTarget(target: String): Pair<String, Map<String, String>> {
        val q = target.indexOf('?')
        if (q < 0) return target to emptyMap()
        val path = target.substring(0, q)
        val map = target.substring(q + 1)
            .split('&')
            .filter { it.isNotEmpty() }
            .associate { kv ->
                val eq = kv.indexOf('=')
                // A key without '=' maps to "", and associate keeps the last duplicate:
                // "a=1&b&a=2" gives {a=2, b=""}.
                if (eq < 0) urlDecode(kv) to ""
                else urlDecode(kv.substring(0, eq)) to urlDecode(kv.substring(eq + 1))
            }
        return path to map
    }

    /**
     * URLDecoder turns '+' into a space. A malformed percent escape makes it throw, and the raw
     * text is then returned unchanged.
     */
    private fun urlDecode(s: String): String = runCatching {
        URLDecoder.decode(s, "UTF-8")
    }.getOrDefault(s)
}
