// LiveKit replacement (stubs/): the signalling transports behind RTCModule.signalTransportFactory. WebSocket
// signalling runs over OkHttp; the QUIC connector is a native stand-in, so a QUIC request falls back to it.
package io.livekit.android.room.transport

import io.livekit.android.ConnectOptions
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.jalnoria.android.smp.Connector

internal object SignalTransports {
    fun factory(client: OkHttpClient, connector: Connector): SignalTransport.Factory =
        object : SignalTransport.Factory {
            override fun create(options: ConnectOptions, attemptId: Long, sendOnOpen: ByteString): SignalTransport =
                WebSocketSignalTransport(client, attemptId, sendOnOpen, isFallbackTransport = options.useQuicSignal && !connector.isAvailable)
        }
}

internal class WebSocketSignalTransport(
    private val client: OkHttpClient,
    override val attemptId: Long,
    override val sendOnOpen: ByteString,
    override val isFallbackTransport: Boolean,
) : SignalTransport {
    private var socket: WebSocket? = null

    override fun connect(url: String, token: String, options: ConnectOptions, listener: SignalTransport.Listener) {
        val separator = if ('?' in url) '&' else '?'
        // This stub puts only the token and auto_subscribe into the query; LiveKit's signal client
        // also sends protocol, sdk and version parameters.
        val request = Request.Builder().url("$url/rtc${separator}access_token=$token&auto_subscribe=${if (options.autoSubscribe) 1 else 0}").build()
        socket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                if (sendOnOpen.size > 0) webSocket.send(sendOnOpen)
                listener.onOpen(this@WebSocketSignalTransport)
            }
            override fun onMessage(webSocket: WebSocket, bytes: ByteString) = listener.onMessage(this@WebSocketSignalTransport, bytes)
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) = listener.onClosing(this@WebSocketSignalTransport, code, reason)
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = listener.onClosed(this@WebSocketSignalTransport, code, reason)
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) =
                listener.onFailure(this@WebSocketSignalTransport, t, response)
        })
    }

    override fun send(data: ByteString): Boolean = socket?.send(data) ?: false

    override fun close(code: Int, reason: String) {
        socket?.close(code, reason)
    }

    override fun cancel() {
        socket?.cancel()
    }
}
