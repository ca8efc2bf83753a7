/*
 * Checks the proxy settings page, backed by a loopback ChatServer and a local account that starts
 * with the proxy off and no link. The privacy page's proxy row gives the intent that builds
 * ProxySettingsActivity, where the proxy is switched on. Text that is not a proxy link gets the
 * invalid-address toast and is not saved. A socks5 link to a closed local port is then saved and
 * stored, and its check is awaited until the status reads unavailable. Finally the privacy page,
 * after a pause and resume, shows the proxy as on.
 */
package com.jalnoria.android.setting

import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.jalnoria.android.R
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.touch
import com.jalnoria.android.touchText
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The proxy row of the privacy page: its page refuses what is no proxy link, saves one, checks the proxy, and the privacy page shows it on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class ProxySettingsTest {
    private val server = loopbackServer()

    @After fun tearDown() = server.close()

    @Test
    fun aProxyLinkSavedOnItsPageIsUsedAndChecked() {
        val users = getGlobalServices().userManager
        users.update { account = "+10001"; proxyEnabled = false; proxyShareLink = null }
        val controller = Robolectric.buildActivity(PrivacySettingActivity::class.java).setup()
        val privacy = controller.get()
        privacy.findViewById<View>(R.id.cl_use_proxy).touch()
        val page = Robolectric.buildActivity(ProxySettingsActivity::class.java, shadowOf(privacy).nextStartedActivity).setup().get()
        touchText(page.getString(R.string.proxy_use_proxy))
        // Each call sets the first editable node's text, replacing all of it.
        fun address(link: String) = page.nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(link))
        address("not a proxy")
        touchText(page.getString(R.string.proxy_save))
        assertEquals(page.getString(R.string.proxy_invalid_address), ShadowToast.getTextOfLatestToast())
        assertFalse(users.getUserData()!!.proxyEnabled)

        // ServerSocket(0) takes a free port and `use` closes it at once, so the saved link points
        // at a local port that was just released, and the check is expected to end unavailable.
        val closedPort = ServerSocket(0).use { it.localPort }
        address("socks5://127.0.0.1:$closedPort")
        // The save button takes one tap per debounce window.
        idle(600)
        touchText(page.getString(R.string.proxy_save))
        // This is read straight after the tap with no wait, so the link must be stored by the time
        // the tap returns.
        assertTrue(users.getUserData()!!.proxyEnabled)
        assertEquals("socks5://127.0.0.1:$closedPort", users.getUserData()!!.proxyShareLink)
        val unavailable = page.getString(R.string.proxy_status_unavailable)
        // The reachability check finishes later; awaitUntil polls the page's texts for up to 10
        // seconds.
        awaitUntil({ page.texts().toString() }) { unavailable in page.texts() }
        // A pause and resume give the privacy page a fresh resume before tv_proxy_status is read.
        controller.pause().resume()
        assertEquals(privacy.getString(R.string.proxy_status_on), privacy.findViewById<TextView>(R.id.tv_proxy_status).text.toString())
    }
}
