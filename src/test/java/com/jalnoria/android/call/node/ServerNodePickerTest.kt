package com.jalnoria.android.call.node

import android.os.Looper
import com.jalnoria.android.call.LCallEngine
import com.jalnoria.android.call.data.CONNECTION_TYPE
import com.jalnoria.android.call.manager.StoredServiceUrls
import com.jalnoria.android.call.manager.StoredUrlInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ServerNodePickerTest {
    private fun urls(vararg fallback: String) = StoredServiceUrls(
        config_version = 1,
        fallback = fallback.map { StoredUrlInfo(emptyList(), "https://$it.call.test", it) },
        primary = StoredUrlInfo(listOf("192.0.2.1"), "https://sg.call.test", "sg"),
        ttl = 60,
    )

    @Test
    fun refreshListsNodesAndKeepsOnlyAListedSelection() {
        val model = LCallServerNodeModel(RuntimeEnvironment.getApplication())
        var served = urls("de", "fra")
        LCallEngine.serviceUrlsLoader = { served }
        model.refresh()
        shadowOf(Looper.getMainLooper()).idle()

        val nodes = model.serverNodes.value
        assertEquals(listOf("https://sg.call.test", "https://de.call.test", "https://fra.call.test"), nodes.map { it.domain })
        assertEquals(listOf(true, false, false), nodes.map { it.isPrimary })
        assertEquals("\uD83C\uDDE9\uD83C\uDDEA", nodes[1].flag)

        LCallEngine.setSelectedServerNode(nodes[2])
        assertEquals(nodes[2], model.serverNodeSelected.value)
        served = urls("de")
        model.refresh()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull("a node no longer served is no longer selected", model.serverNodeSelected.value)

        // QUIC needs the native connector, which this device does not have.
        LCallEngine.setSelectedConnectMode(CONNECTION_TYPE.HTTP3_QUIC, byUser = true)
        assertEquals(CONNECTION_TYPE.WEB_SOCKET, model.connectionType.value)
        LCallEngine.serviceUrlsLoader = null
    }
}
