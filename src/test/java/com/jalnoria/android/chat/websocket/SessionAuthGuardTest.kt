/*
 * Runs a real socket, health monitor, socket helper and SessionAuthGuard against NetworkRig's
 * server, with a LogoutManager that only counts sign-outs. The test registers Ann, adds a second
 * device over HTTP and connects as that device. InactiveDeviceNotifier raises while the server
 * refuses the device, DeviceActivator then activates it, and the notifier clears once the socket
 * is CONNECTED. Ann's own credential then removes the device, and the guard must sign out exactly
 * once. The guard runs on scope, which tearDown cancels before the rig closes.
 */
package com.jalnoria.android.chat.websocket

import androidx.datastore.preferences.core.emptyPreferences
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.migration.pause.MessagingPauseState
import com.jalnoria.android.base.monitor.BackgroundPowerSampler
import com.jalnoria.android.base.monitor.KeepAliveHealthCounters
import com.jalnoria.android.base.user.LogoutManager
import com.jalnoria.android.chat.websocket.di.WebSocketModule
import com.jalnoria.android.chat.websocket.monitor.KeepAliveWakeAlarm
import com.jalnoria.android.chat.websocket.monitor.WebSocketHealthMonitor
import com.jalnoria.android.network.MemoryStore
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.signal.DeviceRepository
import com.jalnoria.android.websocket.api.AppWebSocketHelper
import com.jalnoria.android.websocket.api.websocket.KeepAliveSender
import com.jalnoria.android.websocket.api.websocket.WebSocketConnectionState
import com.jalnoria.android.websocket.internal.websocket.WebSocketConnection
import dagger.Lazy
import java.util.Base64
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.jalnoria.android.base.session.InactiveDeviceNotifier
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A device added to an account is refused as inactive until it activates itself; unlinked later from
 * another device of the account, it finds out through its socket and is signed out once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SessionAuthGuardTest {
    private val rig = NetworkRig()
    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling the others on this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The gate is opened at once, so the migration pause holds neither the monitor nor the helper.
     */
    private val gate = MessagingGate().apply { publish(MessagingPauseState.Open) }

    @After fun tearDown() {
        scope.cancel()
        rig.close()
    }

    /**
     * The guard is passed as a lambda because the guard itself takes a DeviceRepository. Lazy
     * defers reading the guard until the repository first needs it, and by then the lateinit below
     * is set.
     */
    private fun devicesOf(auth: String, guard: () -> SessionAuthGuard) = DeviceRepository(
        ChativeHttpClientModule.provideSignalApiClient(rig.context, rig.urlManager, { auth }, Lazy { rig.tokens }, rig.proxy), Lazy { guard() },
    )

    @Test
    fun anInactiveDeviceIsActivatedAndOnceUnlinkedElsewhereIsSignedOutOnce() = runBlocking {
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        val body = """{"password":"phone-pass-1","name":"phone"}""".toRequestBody("application/json".toMediaType())
        // Adding a device with Ann's credential returns its number in data.deviceId. With deviceId
        // 2, for example, the phone's credential below encodes "$ann.2:phone-pass-1".
        val added = rig.noHeader.okHttpClient.newCall(
            Request.Builder().url(rig.server.url + "v1/devices").header("Authorization", annAuth).post(body).build(),
        ).execute().use { JSONObject(it.body!!.string()).getJSONObject("data").getInt("deviceId") }
        val phoneAuth = "Basic " + Base64.getEncoder().encodeToString("$ann.$added:phone-pass-1".toByteArray())
        rig.signIn(phoneAuth)
        // A 50 ms backoff base keeps reconnect waits short compared with the 10-second timeouts
        // below.
        val monitor = WebSocketHealthMonitor(
            rig.context, rig.urlManager, rig.coordinator, KeepAliveWakeAlarm(rig.context, rig.users),
            BackgroundPowerSampler(rig.context, KeepAliveHealthCounters(MemoryStore(emptyPreferences()))), gate,
        ).apply { backoffBaseMs = 50L }
        val socket = WebSocketConnection(
            { phoneAuth }, { rig.urlManager.getWebSocketUrl() },
            KeepAliveSender { it.sendKeepAliveRequest(WebSocketModule.KEEP_ALIVE_PATH) }, "test-agent", monitor, rig.context, rig.proxy,
        )
        val helper = AppWebSocketHelper(socket, gate)
        val logouts = AtomicInteger()
        // Only the sign-out that keeps stored data may happen; the other two methods throw, so the
        // test fails if the guard takes either of them.
        val logout = object : LogoutManager {
            override fun doLogout() = error("the stored data stays")
            override fun doLogoutWithoutRemoveData() { logouts.incrementAndGet() }
            override fun doMigrationHandoffSignOut() = error("no hand-off here")
        }
        // lateinit is needed because the repository's lambda refers to the guard before the guard
        // is built.
        lateinit var guard: SessionAuthGuard
        guard = SessionAuthGuard(helper, devicesOf(phoneAuth) { guard }, Lazy { logout }, rig.users, scope)
        InactiveDeviceNotifier.clear() // the notifier is process-wide: another test may have left it raised
        guard.start()
        helper.connect()
        // A further device starts inactive: the socket is refused until the user activates it.
        withTimeout(10_000) { InactiveDeviceNotifier.pending.first { it } }
        // Until activation succeeds, the socket cannot reach CONNECTED.
        assertTrue(DeviceActivator(Lazy { rig.chat }).activate().isSuccess)
        withTimeout(10_000) { socket.webSocketConnectionState.first { it == WebSocketConnectionState.CONNECTED } }
        // The guard sees CONNECTED on its own collector, so the notifier clears a moment after the socket does.
        withTimeout(10_000) { InactiveDeviceNotifier.pending.first { !it } }

        // The removal comes from Ann's first device, using her credential, not from the phone.
        devicesOf(annAuth) { guard }.removeDevice(added)
        // Polls every 50 ms and fails after 10 seconds if no sign-out has happened.
        withTimeout(10_000) { while (logouts.get() == 0) delay(50) }
        // The extra half second gives a repeated unlink notice time to cause a second sign-out,
        // which the count of 1 would catch.
        delay(500)
        assertEquals(1, logouts.get())
        guard.stop()
        helper.disconnect()
    }
}
