/*
 * Sealed exception hierarchy pairing each protocol failure with an HTTP status and message;
 * variants are singletons or carry a detail string.
 */
package com.jalnoria.android.p2p.engine.model

sealed class ProtocolError(
    val httpStatus: Int,
    message: String,
) : Exception(message) {
    data object Unauthorized : ProtocolError(401, "pin required or wrong")
    data class BadRequest(val detail: String) : ProtocolError(400, "bad request: $detail")
    data class Forbidden(val detail: String) : ProtocolError(403, "forbidden: $detail")
    data object NotFound : ProtocolError(404, "not found")
    data object Conflict : ProtocolError(409, "session already active")
    data object NoContent : ProtocolError(204, "no content")
    data object TooManyRequests : ProtocolError(429, "too many requests")
    data class Internal(val detail: String) : ProtocolError(500, "internal: $detail")

    /**
     * Only Forbidden exposes its detail as a body; every other variant, including BadRequest and
     * Internal, yields an empty string.
     */
    fun detailBody(): String = when (this) {
        is Forbidden -> detail
        else -> ""
    }
}
