/*
 * Runs one OkHttp web socket at a time and matches its JSON frames by id. Each outgoing request
 * takes an id from a shared counter and leaves a deferred in the pending map. The listener
 * completes that deferred when the response with the same id arrives; ids in the keep-alive set go
 * to the health monitor instead. Every listener callback first checks that its socket is still the
 * current one. dropSocket is the one place a socket is forgotten: it fails all waiting requests
 * and sets the new state.
 */
package com.jalnoria.android.websocket.internal.websocket

import android.content.Context
import com.google.gson.Gson
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.proxy.ProxyConfigProvider
import com.jalnoria.android.websocket.api.websocket.HealthMonitor
import com.jalnoria.android.websocket.api.websocket.KeepAliveSender
import com.jalnoria.android.websocket.api.websocket.LocalDisconnectReason
import com.jalnoria.android.websocket.api.websocket.WebSocketConnectionState
import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The authenticated socket to the chat server. It signs the handshake with the account's
 * credential, carries request/response frames both ways, and reports its state; reconnecting is
 * the [HealthMonitor]'s job. Requests the server pushes queue up until [readRequest] takes them.
 */
class WebSocketConnection(
    private val auth: () -> String,
    private val webSocketUrlGetter: () -> String,
    private val keepAliveSender: KeepAliveSender,
    private val userAgent: String,
    private val healthMonitor: HealthMonitor,
    private val context: Context,
    private val proxyConfigProvider: ProxyConfigProvider,
) {
    /**
     * Prefix of this connection's log lines and error messages.
     */
    val name = "[chat-data]"

    private val state = MutableStateFlow(WebSocketConnectionState.DISCONNECTED)
    val webSocketConnectionState: StateFlow<WebSocketConnectionState> = state.asStateFlow()

    /** Whether the last drop was the server closing the socket (rather than a failure or us). */
    @Volatile var closedByServer = false
        private set
    /**
     * Set by disconnect, disconnectWhenConnected and cancelConnection before the socket goes, and
     * cleared by connect. It stays null after a drop this side did not start.
     */
    @Volatile var localDisconnectReason: LocalDisconnectReason? = null
        private set

    private val gson = Gson()
    /**
     * Normal and keep-alive requests share one counter starting at 1, so a response id says which
     * kind it answers.
     */
    private val nextId = AtomicLong(1)
    /**
     * Entries leave when their response arrives, in sendRequest's finally, or all at once in
     * dropSocket.
     */
    private val pending = ConcurrentHashMap<Long, CompletableDeferred<WebSocketResponse>>()
    private val keepAliveIds = ConcurrentHashMap.newKeySet<Long>()
    /**
     * Unlimited, so onMessage's trySend never fails for lack of room while nobody reads.
     */
    private var incoming = Channel<WebSocketRequest>(Channel.UNLIMITED)
    private var socket: WebSocket? = null
    /**
     * Built on the first connect. A read timeout of 0 turns off the per-read limit, since the
     * socket idles between frames.
     */
    private val client: OkHttpClient by lazy {
        ChativeHttpClientModule.baseBuilder(context, proxyConfigProvider).readTimeout(0, TimeUnit.MILLISECONDS).build()
    }

    /** Opens the socket unless one is open or opening; the monitor then keeps it up. */
    @Synchronized
    fun connect() {
        // A non-null socket means open or still opening, so a second connect does nothing.
        if (socket != null) return
        // The URL and credential are read fresh on each connect, so a changed host or credential
        // applies to the next socket.
        val url = webSocketUrlGetter()
        val credential = auth()
        closedByServer = false
        localDisconnectReason = null
        // After disconnect the channel is closed. A new one lets readRequest receive again; an
        // open channel keeps what it has queued.
        if (incoming.isClosedForSend) incoming = Channel(Channel.UNLIMITED)
        state.value = WebSocketConnectionState.CONNECTING
        healthMonitor.monitor(this)
        L.i { "$name [ws] connecting" }
        val request = Request.Builder().url(url)
            .header("User-Agent", userAgent)
            .apply { if (credential.isNotEmpty()) header("Authorization", credential) }
            .build()
        // Returns at once. The handshake's outcome arrives later in Listener.onOpen or onFailure.
        socket = client.newWebSocket(request, Listener())
    }

    /** Closes the socket for good: the monitor stops and nothing reconnects until [connect]. */
    @Synchronized
    fun disconnect() {
        healthMonitor.stopMonitoring(this)
        localDisconnectReason = LocalDisconnectReason.REQUESTED
        // dropSocket clears socket right after this call, so the closing handshake's callbacks
        // find a different socket and change no state.
        socket?.close(NORMAL_CLOSURE, "bye")
        dropSocket(WebSocketConnectionState.DISCONNECTED)
        // Once queued requests are taken, readRequest throws rather than suspending.
        incoming.close()
    }

    /** Drops a connected socket so the monitor reconnects (to another host if [reason] says so). */
    @Synchronized
    fun disconnectWhenConnected(reason: LocalDisconnectReason) {
        // In any state other than CONNECTED the call does nothing, and the reason is not recorded.
        if (state.value != WebSocketConnectionState.CONNECTED) return
        localDisconnectReason = reason
        // cancel ends the link without a closing handshake. Any callback it still makes is
        // ignored, because socket is cleared next.
        socket?.cancel()
        dropSocket(WebSocketConnectionState.DISCONNECTED)
    }

    /** Abandons a handshake in progress. */
    @Synchronized
    fun cancelConnection(reason: LocalDisconnectReason) {
        if (state.value != WebSocketConnectionState.CONNECTING) return
        localDisconnectReason = reason
        socket?.cancel()
        // FAILED rather than DISCONNECTED, because the handshake never completed.
        dropSocket(WebSocketConnectionState.FAILED)
    }

    fun sendKeepAlive(): Boolean = keepAliveSender.sendKeepAlive(this)

    /** Sends a request frame without waiting; a response to it reaches the monitor as a keep-alive answer. */
    fun sendKeepAliveRequest(path: String): Boolean {
        val id = nextId.getAndIncrement()
        // The id is marked before sending so an early response is already recognised. It is
        // unmarked if the send fails.
        keepAliveIds.add(id)
        return send(WebSocketFrame(WebSocketFrame.REQUEST, id, "GET", path)).also { if (!it) keepAliveIds.remove(id) }
    }

    /** Sends a request and waits for its response. */
    suspend fun sendRequest(verb: String, path: String, body: String?, timeoutMs: Long = REQUEST_TIMEOUT_MS): WebSocketResponse {
        val id = nextId.getAndIncrement()
        val answer = CompletableDeferred<WebSocketResponse>()
        // Registered before sending, so a response that comes in before await still finds its
        // deferred.
        pending[id] = answer
        try {
            if (!send(WebSocketFrame(WebSocketFrame.REQUEST, id, verb, path, body = body))) throw IOException("$name not connected")
            // A drop meanwhile completes the deferred exceptionally, so await throws that
            // IOException instead of waiting out the timeout.
            return withTimeoutOrNull(timeoutMs) { answer.await() } ?: throw IOException("$name request timed out")
        } finally {
            // Runs on every exit. A response arriving after a timeout finds no entry and is
            // discarded.
            pending.remove(id)
        }
    }

    /** The next request the server pushed; suspends until one arrives. */
    suspend fun readRequest(): WebSocketRequest = incoming.receive()

    /**
     * Answers a pushed request under the id it came with. It returns false when not connected.
     */
    fun sendResponse(id: Long, status: Int, message: String): Boolean =
        send(WebSocketFrame(WebSocketFrame.RESPONSE, id, status = status, message = message))

    private fun send(frame: WebSocketFrame): Boolean {
        // Socket and state are read together under the lock, then the frame is sent outside it.
        // The result is false unless CONNECTED and OkHttp accepts the frame.
        val open = synchronized(this) { socket.takeIf { state.value == WebSocketConnectionState.CONNECTED } }
        return open?.send(gson.toJson(frame)) ?: false
    }

    private fun dropSocket(newState: WebSocketConnectionState) {
        socket = null
        // Waiters fail now with IOException instead of timing out.
        pending.values.forEach { it.completeExceptionally(IOException("$name closed")) }
        pending.clear()
        keepAliveIds.clear()
        state.value = newState
    }

    private inner class Listener : WebSocketListener() {
        /**
         * Callbacks from a socket that was replaced or dropped fail this check and are ignored.
         */
        private fun current(webSocket: WebSocket) = synchronized(this@WebSocketConnection) { socket === webSocket }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (!current(webSocket)) return
            L.i { "$name [ws] connected" }
            state.value = WebSocketConnectionState.CONNECTED
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (!current(webSocket)) return
            // Text that does not parse as a frame is dropped.
            val frame = runCatching { gson.fromJson(text, WebSocketFrame::class.java) }.getOrNull() ?: return
            when (frame.type) {
                WebSocketFrame.RESPONSE -> {
                    // remove both tests and clears the mark, so each keep-alive answer reaches the
                    // monitor once.
                    if (keepAliveIds.remove(frame.id)) {
                        healthMonitor.onKeepAliveResponse(this@WebSocketConnection)
                    } else {
                        // An unknown or already finished id finds no entry and is dropped. A
                        // missing status becomes 0.
                        pending.remove(frame.id)?.complete(WebSocketResponse(frame.status ?: 0, frame.message, frame.body))
                    }
                }
                // Queued for readRequest. A frame of any other type is ignored.
                WebSocketFrame.REQUEST ->
                    incoming.trySend(WebSocketRequest(frame.id, frame.verb.orEmpty(), frame.path.orEmpty(), frame.body))
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // Answers the server's close frame right away, even on a socket that is no longer
            // current.
            webSocket.close(NORMAL_CLOSURE, null)
            synchronized(this@WebSocketConnection) {
                if (socket !== webSocket) return
                L.i { "$name [ws] closed by server code=$code" }
                // Marks the drop as the server's; connect resets it.
                closedByServer = true
                dropSocket(WebSocketConnectionState.DISCONNECTED)
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            synchronized(this@WebSocketConnection) {
                if (socket !== webSocket) return
                // A handshake code wins: 401 gives AUTHENTICATION_FAILED and 403 gives
                // INACTIVE_FAILED. A DNS failure comes next, and a link that was up becomes
                // DISCONNECTED. Anything else, such as a refused connection, is FAILED.
                val failed = when {
                    response?.code == 401 -> WebSocketConnectionState.AUTHENTICATION_FAILED
                    response?.code == 403 -> WebSocketConnectionState.INACTIVE_FAILED
                    t is UnknownHostException -> WebSocketConnectionState.UNKNOWN_HOST_FAILED
                    state.value == WebSocketConnectionState.CONNECTED -> WebSocketConnectionState.DISCONNECTED
                    else -> WebSocketConnectionState.FAILED
                }
                L.w { "$name [ws] failure state=$failed code=${response?.code} err=${t.message}" }
                dropSocket(failed)
            }
        }
    }

    companion object {
        private const val NORMAL_CLOSURE = 1000
        /**
         * Default wait for a sendRequest response, 20 seconds.
         */
        private const val REQUEST_TIMEOUT_MS = 20_000L
    }
}
