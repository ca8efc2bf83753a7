/*
 * Runs the call server node settings page under Robolectric against a NetworkRig that also lists
 * one mirror. It checks the engine's node list, selected node and connection type. LCallEngine
 * keeps its state for the whole process, so clearEngine resets it before each test and the rig is
 * closed after each one. The first test registers a user, opens the page, taps the mirror and
 * reopens the page to see the pick kept. The second feeds StoredServiceUrls straight into the
 * engine.
 */
package com.jalnoria.android.call.node

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.call.LCallEngine
import com.jalnoria.android.call.data.CONNECTION_TYPE
import com.jalnoria.android.call.manager.StoredServiceUrls
import com.jalnoria.android.call.manager.StoredUrlInfo
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.nodes
import com.jalnoria.android.setting.tap
import com.jalnoria.android.setting.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The call server node picker (Settings > About): the nodes the call server serves, and the one the user picks. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class ServerNodePickerTest {
    private val mirror = "https://127.0.0.1:9/"
    private val rig = NetworkRig(mirrors = listOf(mirror)).also { UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, it.server.url) }

    /** The engine is process-wide: each test starts from no nodes, no pick and WebSocket signalling. */
    @Before fun clearEngine() {
        // Empty service URLs, no connected node, and WebSocket mode set with byUser=false.
        LCallEngine.setServiceUrls(StoredServiceUrls(0, emptyList(), null, 0))
        LCallEngine.setConnectedServerNode(null)
        LCallEngine.setSelectedConnectMode(CONNECTION_TYPE.WEB_SOCKET, byUser = false)
    }

    @After fun tearDown() = rig.close()

    /**
     * Flattens a node and all its descendants, the node itself first.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /** The domain shown in the node row that carries the check mark. */
    private fun android.app.Activity.checkedDomain(): String? {
        fun SemanticsNode.domains() = all().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }.filter { it.startsWith("https://") }
        // Of the nodes holding both a domain and the checkmark tag, the one with the fewest
        // descendants is taken as the row. An ancestor that holds several rows would carry more
        // than one domain, and single() would throw.
        return nodes().filter { n -> n.domains().isNotEmpty() && n.all().any { it.config.getOrNull(SemanticsProperties.TestTag) == SERVER_NODE_CHECKMARK_TEST_TAG } }
            .minByOrNull { it.all().size }?.domains()?.single()
    }

    @Test
    fun thePickerListsTheServedNodesAndKeepsThePickedOne() {
        val (number, credential) = rig.register("Ann", "password1")
        // The registered account and credential go into the user manager before the activity is
        // built.
        getGlobalServices().userManager.update { account = number; baseAuth = credential }
        val page = Robolectric.buildActivity(LCallServerNodeActivity::class.java).setup().get()
        // Waits until the mirror domain is among the page texts, that is, until the nodes have
        // loaded.
        awaitUntil({ page.texts().toString() }) { mirror in page.texts() }
        // The rig's own server is listed first, then the mirror.
        assertEquals(listOf(rig.server.url, mirror), page.texts().filter { it.startsWith("https://") })

        page.tap(mirror)
        assertEquals(mirror, page.checkedDomain())
        page.finish()

        // Opened again, the page loads the nodes anew and the pick stays.
        val again = Robolectric.buildActivity(LCallServerNodeActivity::class.java).setup().get()
        // The reopened page counts as loaded once a node carries the refresh tag.
        awaitUntil({ again.texts().toString() }) { SERVER_NODE_REFRESH_TEST_TAG in again.nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) } }
        assertEquals(mirror, again.checkedDomain())
        assertEquals(mirror, LCallEngine.selectedServerNode.value?.domain)
    }

    @Test
    fun aPickNoLongerServedIsDroppedAndQuicNeedsItsConnector() {
        fun urls(vararg fallback: String) = StoredServiceUrls(1, fallback.map { StoredUrlInfo(emptyList(), "https://$it.call.test", it) },
            StoredUrlInfo(listOf("192.0.2.1"), "https://sg.call.test", "sg"), 60)
        LCallEngine.setServiceUrls(urls("de", "fra"))
        // Three nodes: the primary first, then de and fra.
        assertEquals(listOf(true, false, false), LCallEngine.serverNodes.value.map { it.isPrimary })
        assertEquals("\uD83C\uDDE9\uD83C\uDDEA", LCallEngine.serverNodes.value[1].flag)
        // Picks fra, then publishes URLs without fra, so the selection must become null.
        LCallEngine.setSelectedServerNode(LCallEngine.serverNodes.value[2])
        LCallEngine.setServiceUrls(urls("de"))
        assertNull(LCallEngine.selectedServerNode.value)

        // QUIC needs the native connector, which this device does not have.
        LCallEngine.setSelectedConnectMode(CONNECTION_TYPE.HTTP3_QUIC, byUser = true)
        // A user request for QUIC falls back to WebSocket.
        assertEquals(CONNECTION_TYPE.WEB_SOCKET, LCallEngine.connectionType.value)
    }
}
