/*
 * Two tests that share a NetworkRig, an in-memory store and one KeepAliveHealthCounters. The first
 * connects a real WebSocketConnection through a health monitor set to 200 ms keep-alives and 50 ms
 * backoff. It waits for the first KEEP_ALIVE_SENT count to reach the store. It then drops the
 * server sessions and, after the socket disconnects and reconnects, expects one RECONNECTED count
 * in the counters. The second makes startForegroundService throw and expects
 * MessageServiceManager's refusal to be stored under DIRECT_NOT_ALLOWED. Stored counts are read
 * back with KeepAliveHealthCodec.decode.
 */
package com.jalnoria.android.base.monitor

import android.app.ForegroundServiceStartNotAllowedException
import android.content.ContextWrapper
import android.content.Intent
import androidx.datastore.preferences.core.emptyPreferences
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.migration.pause.MessagingPauseState
import com.jalnoria.android.base.storage.AppStateKeys
import com.jalnoria.android.chat.messages.MessageServiceManager
import com.jalnoria.android.chat.websocket.di.WebSocketModule
import com.jalnoria.android.chat.websocket.monitor.KeepAliveWakeAlarm
import com.jalnoria.android.chat.websocket.monitor.WebSocketHealthMonitor
import com.jalnoria.android.network.MemoryStore
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.websocket.api.websocket.KeepAliveSender
import com.jalnoria.android.websocket.api.websocket.WebSocketConnectionState
import com.jalnoria.android.websocket.internal.websocket.WebSocketConnection
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** What the background message connection does and meets reaches the keep-alive health counters. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KeepAliveCountersTest {
    private val rig = NetworkRig()
    /**
     * Starts empty, so a key's presence is the signal that a first write happened.
     */
    private val store = MemoryStore(emptyPreferences())
    /**
     * The same counters are fed by the power sampler and read by the tests.
     */
    private val counters = KeepAliveHealthCounters(store)
    private val monitor = WebSocketHealthMonitor(
        rig.context, rig.urlManager, rig.coordinator, KeepAliveWakeAlarm(rig.context, rig.users),
        // In the background (the process-wide lifecycle may still hold an earlier test's screens).
        BackgroundPowerSampler(rig.context, counters).apply { isForeground = { false } }, MessagingGate().apply { publish(MessagingPauseState.Open) },
    ).apply { keepAliveIntervalMs = { 200L }; backoffBaseMs = 50L }

    @After fun tearDown() = rig.close()

    @Test
    fun backgroundKeepAlivesAndReconnectsAreCounted() = runBlocking {
        val (_, auth) = rig.register("Ann", "secret-pass-1")
        // Auth and URL are suppliers read at connect time; keep-alives go out as requests to
        // KEEP_ALIVE_PATH.
        val socket = WebSocketConnection(
            { auth }, { rig.urlManager.getWebSocketUrl() },
            KeepAliveSender { it.sendKeepAliveRequest(WebSocketModule.KEEP_ALIVE_PATH) },
            "test-agent", monitor, rig.context, rig.proxy,
        )
        socket.connect()
        // The first count is written to the app state store at once; later ones wait for the next flush.
        val sent = BackgroundPowerModel.eventKey(PowerEvent.KEEP_ALIVE_SENT)
        withTimeout(10_000) { while (store.data.first()[AppStateKeys.BG_HEALTH_EVENT_COUNTS] == null) delay(50) }
        // At 200 ms intervals more keep-alives may have gone out by now, but the store still holds
        // only the first.
        assertEquals(1, KeepAliveHealthCodec.decode(store.data.first()[AppStateKeys.BG_HEALTH_EVENT_COUNTS])[sent])

        // Closing the server-side sessions forces the client to see a disconnect.
        rig.server.store.closeSessions()
        // Disconnect is awaited before reconnect, so the CONNECTED seen next is the one after the
        // drop.
        withTimeout(10_000) { socket.webSocketConnectionState.first { it == WebSocketConnectionState.DISCONNECTED } }
        withTimeout(10_000) { socket.webSocketConnectionState.first { it == WebSocketConnectionState.CONNECTED } }
        // The reconnect count has not been flushed yet, so it is read from the counters, not the
        // store.
        assertEquals(1, counters.drain()[BackgroundPowerModel.eventKey(PowerEvent.RECONNECTED)])
        socket.disconnect()
    }

    @Test
    fun aRefusedMessageServiceStartIsRecorded() = runBlocking {
        val refusing = object : ContextWrapper(rig.context) {
            // Stands in for the platform refusing a foreground-service start from the background.
            override fun startForegroundService(service: Intent) = throw ForegroundServiceStartNotAllowedException("not from the background")
        }
        MessageServiceManager(refusing, rig.users, monitor, ForegroundServiceFailureRecorder(store), counters).startService()
        withTimeout(10_000) { while (store.data.first()[AppStateKeys.BG_HEALTH_FGS_FAILS] == null) delay(50) }
        // The failure is stored keyed by the failure kind's name.
        assertEquals(1, KeepAliveHealthCodec.decode(store.data.first()[AppStateKeys.BG_HEALTH_FGS_FAILS])[FgsStartFailure.DIRECT_NOT_ALLOWED.name])
    }
}
