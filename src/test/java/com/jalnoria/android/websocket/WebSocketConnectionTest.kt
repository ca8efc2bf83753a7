/*
 * Runs WebSocketConnection against the server held by NetworkRig. Users are registered over HTTP,
 * one of them connects through AppWebSocketHelper, and messages sent by the other are checked as
 * pushes on the socket. The tests cover relay, acknowledgement, keep-alive responses, reconnection
 * after the server closes sessions, a push left unread across a disconnect, and a refused
 * credential. All connections share one WebSocketHealthMonitor.
 */
package com.jalnoria.android.websocket

import androidx.datastore.preferences.core.emptyPreferences
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.migration.pause.MessagingPauseState
import com.jalnoria.android.base.monitor.BackgroundPowerSampler
import com.jalnoria.android.base.monitor.KeepAliveHealthCounters
import com.jalnoria.android.chat.websocket.di.WebSocketModule
import com.jalnoria.android.chat.websocket.monitor.KeepAliveWakeAlarm
import com.jalnoria.android.chat.websocket.monitor.WebSocketHealthMonitor
import com.jalnoria.android.network.MemoryStore
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.websocket.api.AppWebSocketHelper
import com.jalnoria.android.websocket.api.websocket.KeepAliveSender
import com.jalnoria.android.websocket.api.websocket.WebSocketConnectionState
import com.jalnoria.android.websocket.internal.websocket.WebSocketConnection
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WebSocketConnectionTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own rig, which tearDown
     * closes.
     */
    private val rig = NetworkRig()
    private val gate = MessagingGate().apply { publish(MessagingPauseState.Open) }
    /**
     * A 200 ms keep-alive interval and a 50 ms backoff base let the heartbeat and the reconnect
     * below happen well inside the 10-second waits.
     */
    private val monitor = WebSocketHealthMonitor(
        rig.context, rig.urlManager, rig.coordinator, KeepAliveWakeAlarm(rig.context, rig.users),
        BackgroundPowerSampler(rig.context, KeepAliveHealthCounters(MemoryStore(emptyPreferences()))), gate,
    ).apply { keepAliveIntervalMs = { 200L }; backoffBaseMs = 50L }

    @After fun tearDown() = rig.close()

    /**
     * The credential is fixed per connection, the URL is asked of the rig's url manager each time
     * its supplier runs, and keep-alives go to WebSocketModule.KEEP_ALIVE_PATH.
     */
    private fun connection(credential: String) = WebSocketConnection(
        { credential }, { rig.urlManager.getWebSocketUrl() },
        KeepAliveSender { it.sendKeepAliveRequest(WebSocketModule.KEEP_ALIVE_PATH) },
        "test-agent", monitor, rig.context, rig.proxy,
    )

    /**
     * Suspends until the state flow shows the given state, returning at once if it already does,
     * and fails with a timeout after 10 seconds.
     */
    private suspend fun WebSocketConnection.await(state: WebSocketConnectionState) =
        withTimeout(10_000) { webSocketConnectionState.first { it == state } }

    @Test
    fun aMessageIsRelayedKeptUntilAckedAndTheSocketIsKeptAliveAndReconnected() = runBlocking {
        // register gives the address used in the send URL and the value for the Authorization
        // header.
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        val (_, bobAuth) = rig.register("Bob", "secret-pass-2")
        val socket = connection(annAuth)
        val helper = AppWebSocketHelper(socket, gate)
        helper.connect()
        socket.await(WebSocketConnectionState.CONNECTED)

        // Polls every 50 ms until the monitor records a keep-alive response.
        withTimeout(10_000) { while (monitor.lastHeartbeatResponseElapsed == 0L) delay(50) }

        send(bobAuth, ann, """{"messages":[{"type":1,"content":"aGVsbG8="}]}""")
        val pushed = withTimeout(10_000) { helper.readRequest() }
        assertEquals("/api/v1/message", pushed.path)
        assertTrue(pushed.body!!.contains("\"content\":\"aGVsbG8=\""))
        // The pushed message stays pending on the server until Ann answers it.
        assertEquals(1, pending(annAuth))
        // Answering 200 with the pushed request's id acknowledges it, after which pending drops to
        // 0.
        helper.sendResponse(pushed.id, 200, "OK")
        withTimeout(10_000) { while (pending(annAuth) != 0) delay(50) }

        // Once the server closes its sessions, the connection must reach DISCONNECTED and then
        // CONNECTED again with no connect call from the test.
        rig.server.store.closeSessions()
        socket.await(WebSocketConnectionState.DISCONNECTED)
        socket.await(WebSocketConnectionState.CONNECTED)
        helper.disconnect()
    }

    @Test
    fun aPushLeftUnreadAtADisconnectDoesNotStopLaterPushes() = runBlocking {
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        val (_, bobAuth) = rig.register("Bob", "secret-pass-2")
        val socket = connection(annAuth)
        val helper = AppWebSocketHelper(socket, gate)
        helper.connect()
        socket.await(WebSocketConnectionState.CONNECTED)
        send(bobAuth, ann, """{"messages":[{"type":1,"content":"Zmlyc3Q="}]}""")
        // The push reaches the socket's queue, and nobody reads it before the disconnect.
        delay(500)
        helper.disconnect()

        helper.connect()
        socket.await(WebSocketConnectionState.CONNECTED)
        send(bobAuth, ann, """{"messages":[{"type":1,"content":"c2Vjb25k"}]}""")
        // Pushes without the second content are skipped, so the test holds whether or not the
        // first message arrives again.
        withTimeout(10_000) { while (helper.readRequest().body?.contains("c2Vjb25k") != true) Unit }
        helper.disconnect()
    }

    @Test
    fun aRefusedCredentialEndsInAuthenticationFailed() = runBlocking {
        // A Basic credential for an account the rig never registered; connect is called on the
        // socket itself, without the helper.
        val socket = connection("Basic " + java.util.Base64.getEncoder().encodeToString("+1:nope".toByteArray()))
        socket.connect()
        socket.await(WebSocketConnectionState.AUTHENTICATION_FAILED)
        socket.disconnect()
    }

    private fun send(auth: String, to: String, json: String) {
        val request = Request.Builder().url(rig.server.url + "v1/messages/$to").header("Authorization", auth)
            .put(json.toRequestBody("application/json".toMediaType())).build()
        // Sends as the holder of auth to the address `to` by HTTP PUT, and fails unless the server
        // answers 200.
        rig.noHeader.okHttpClient.newCall(request).execute().use { assertEquals(200, it.code) }
    }

    private fun pending(auth: String): Int {
        val request = Request.Builder().url(rig.server.url + "v1/messages").header("Authorization", auth).build()
        return rig.noHeader.okHttpClient.newCall(request).execute().use {
            // Counts the messages still waiting for the holder of auth, read from data.messages in
            // the server's JSON reply.
            org.json.JSONObject(it.body!!.string()).getJSONObject("data").getJSONArray("messages").length()
        }
    }
}
