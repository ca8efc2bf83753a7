/*
 * Wraps the single chat-data WebSocketConnection. Connect, disconnect, reading pushed requests and
 * sending responses pass straight through. An outgoing request must first get an admission ticket
 * from the messaging gate, and that ticket is held for the whole round trip.
 */
package com.jalnoria.android.websocket.api

import com.jalnoria.android.base.migration.pause.AdmissionKind
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.websocket.internal.websocket.WebSocketConnection
import com.jalnoria.android.websocket.internal.websocket.WebSocketRequest
import com.jalnoria.android.websocket.internal.websocket.WebSocketResponse
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's one chat-data socket and what goes over it: requests out (admitted only while
 * messaging is open) and the requests the server pushes in.
 */
@Singleton
class AppWebSocketHelper @Inject constructor(
    val chatDataWebSocketConnection: WebSocketConnection,
    private val messagingGate: MessagingGate,
) {
    fun connect() = chatDataWebSocketConnection.connect()

    fun disconnect() = chatDataWebSocketConnection.disconnect()

    suspend fun sendRequest(verb: String, path: String, body: String?): WebSocketResponse {
        // With no ticket the request fails as an IOException before anything is sent.
        // NewMessagingService's callers take that as the cue to send over HTTP.
        val ticket = messagingGate.tryAdmit(AdmissionKind.SEND, path) ?: throw IOException("messaging paused")
        // use closes the ticket after the response or a failure, so the admission is released
        // either way.
        return ticket.use { chatDataWebSocketConnection.sendRequest(verb, path, body) }
    }

    suspend fun readRequest(): WebSocketRequest = chatDataWebSocketConnection.readRequest()

    fun sendResponse(id: Long, status: Int, message: String): Boolean =
        chatDataWebSocketConnection.sendResponse(id, status, message)
}
