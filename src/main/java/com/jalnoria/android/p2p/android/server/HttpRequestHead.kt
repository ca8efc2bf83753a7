/*
 * Holds a parsed request line and headers, keyed by lowercased name as the parser stores them, and
 * derives the body framing from those headers.
 */
package com.jalnoria.android.p2p.android.server

import com.jalnoria.android.p2p.engine.model.ProtocolError

data class HttpRequestHead(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val headers: Map<String, String>,
) {
    /**
     * A missing or non-numeric Content-Length counts as 0.
     */
    val contentLength: Long get() = headers["content-length"]?.toLongOrNull() ?: 0L

    val isChunked: Boolean get() = headers["transfer-encoding"]?.lowercase()?.contains("chunked") == true

    /** A body beyond [HttpRequestParser.MAX_CONTROL_BODY_BYTES] or an unparseable length is rejected. */
    @Throws(ProtocolError.BadRequest::class)
    fun requireControlBody(): Long {
        // An absent header yields 0, which is allowed. An unparseable value becomes -1 and is
        // rejected: "abc" gives -1, and "70000" exceeds 65536.
        val n = headers["content-length"]?.let { it.toLongOrNull() ?: -1L } ?: 0L
        if (n < 0 || n > HttpRequestParser.MAX_CONTROL_BODY_BYTES) throw ProtocolError.BadRequest("body too large")
        return n
    }
}
