/*
 * Exercises the network layer through NetworkRig against a local server. The first test fetches
 * the global configs and checks that the chat host list holds the server followed by a mirror that
 * does not answer. It then checks that the speed test picks the host that answers, and that the
 * chat and websocket URLs are built from that host. The second test signs in and saves proxy
 * settings. An enabled proxy is expected to make HTTP calls throw and the speed test return null,
 * and switching it off makes calls succeed again.
 */
package com.jalnoria.android.network

import com.jalnoria.android.network.proxy.ProxyConfig
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpeedTestAndProxyTest {
    /** The server's config lists a mirror that does not answer besides the server itself. */
    private val rig = NetworkRig(mirrors = listOf("https://127.0.0.1:9/"))

    @After fun tearDown() = rig.close()

    @Test
    fun theSpeedTestChoosesTheHostThatAnswersAndTheChatClientUsesIt() = runBlocking {
        rig.globalConfigs.fetchGlobalConfigs()
        assertEquals(listOf(rig.server.url, "https://127.0.0.1:9/"), rig.urlManager.hostsFor(UrlManager.SERVICE_CHAT))

        assertEquals(rig.server.url, rig.coordinator.runSpeedTest("test"))
        assertEquals(rig.server.url, rig.urlManager.getChatServerUrl())
        assertEquals(rig.server.url.replace("https", "wss") + "v1/websocket/", rig.urlManager.getWebSocketUrl())
    }

    @Test
    fun theProxySettingRoutesEveryCallAndIsUndoneBySwitchingItOff() = runBlocking {
        val (_, auth) = rig.register("Ann", "secret-pass-1")
        rig.signIn(auth)
        // A share link with an ftp scheme is refused: save returns false and the proxy is not
        // turned on.
        assertFalse(rig.proxy.save(ProxyConfig(enabled = true, shareLink = "ftp://127.0.0.1:21", protectCallIp = false)))

        assertTrue(rig.proxy.save(ProxyConfig(enabled = true, shareLink = "http://127.0.0.1:9", protectCallIp = true)))
        assertTrue(rig.proxy.isEnabled())
        // After one refused save and one accepted save, exactly one reconnect has been counted.
        assertEquals(1, rig.reconnects.get())
        // assertThrows takes a plain lambda, so the suspend call is wrapped in its own
        // runBlocking.
        assertThrows(IOException::class.java) { runBlocking { rig.chat.httpService.fetchLogout() } }
        assertNull(rig.coordinator.runSpeedTest("proxy"))

        assertTrue(rig.proxy.save(ProxyConfig(enabled = false, shareLink = "http://127.0.0.1:9", protectCallIp = true)))
        // Once the proxy is off, the same logout call goes through and reports status 0.
        assertEquals(0, rig.chat.httpService.fetchLogout().status)
    }
}
