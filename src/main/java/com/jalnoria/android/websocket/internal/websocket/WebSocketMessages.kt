package com.jalnoria.android.websocket.internal.websocket

import kotlinx.coroutines.flow.StateFlow

/**
 * One frame of the chat socket, sent as JSON text: a request (either side may send one; the other
 * answers with a response of the same id) or a response.
 */
data class WebSocketFrame(
    val type: String,
    val id: Long,
    val verb: String? = null,
    val path: String? = null,
    val status: Int? = null,
    val message: String? = null,
    val body: String? = null,
) {
    companion object {
        const val REQUEST = "request"
        const val RESPONSE = "response"
    }
}

/** A request the server pushed (e.g. a new message); answer it with [WebSocketConnection.sendResponse]. */
data class WebSocketRequest(val id: Long, val verb: String, val path: String, val body: String?)

data class WebSocketResponse(val status: Int, val message: String?, val body: String?)

fun <T> StateFlow<T>.getValue(): T = value
