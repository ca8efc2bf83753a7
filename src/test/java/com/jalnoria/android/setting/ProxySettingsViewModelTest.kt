/*
 * Tests ProxySettingsViewModel directly, with no activity. It is built from a NetworkRig's proxy
 * and globalConfigs, a probe client from ProxyE2eProbeProvideModule, and its own
 * OnGoingCallStateManager. Changes go in through the view model's methods; one-shot results are
 * read from the events flow and state from uiState. One case saves a link that has a user but no
 * passphrase; the other puts a call in progress and tries to switch the proxy on.
 */
package com.jalnoria.android.setting

import android.os.Looper
import com.jalnoria.android.R
import com.jalnoria.android.call.state.OnGoingCallStateManager
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.setting.proxy.ProxyE2eProbeImpl
import com.jalnoria.android.setting.proxy.ProxyE2eProbeProvideModule
import com.jalnoria.android.setting.viewmodel.ProxySettingsViewModel
import com.jalnoria.android.setting.viewmodel.ProxySettingsViewModel.UiEvent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The proxy page asks for a missing passphrase and is locked during a call (saving a link: ProxySettingsTest). */
@RunWith(RobolectricTestRunner::class)
class ProxySettingsViewModelTest {
    /**
     * Properties initialise in order, so the rig exists before the view model takes its proxy,
     * configs and context; each test gets new ones.
     */
    private val rig = NetworkRig()
    private val calls = OnGoingCallStateManager()
    private val viewModel = ProxySettingsViewModel(
        rig.proxy,
        ProxyE2eProbeImpl(rig.globalConfigs, ProxyE2eProbeProvideModule.provideProbeClient(rig.context, rig.proxy)),
        calls,
    )

    @After
    fun close() = rig.close()

    /**
     * first() suspends until the next event; withTimeout ends the wait after 5000 ms with a
     * TimeoutCancellationException instead of hanging.
     */
    private fun nextEvent() = runBlocking { withTimeout(5_000) { viewModel.events.first() } }

    @Test
    fun asksForThePassphraseOfALinkWithAUserOnly() {
        viewModel.onUseProxyChange(true)
        // The link has a user part and no password, so save answers NeedPassphrase and leaves
        // proxyEnabled false.
        viewModel.onAddressChange("socks5://alice@127.0.0.1:1080")
        viewModel.save()
        assertEquals(UiEvent.NeedPassphrase, nextEvent())
        assertFalse(rig.users.getUserData().proxyEnabled)
    }

    @Test
    fun isReadOnlyDuringACall() {
        calls.update { it.copy(isInCalling = true) }
        // The call state reaches uiState through main-looper work; idling first lets readOnly
        // update before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(viewModel.uiState.value.readOnly)
        viewModel.onUseProxyChange(true)
        assertEquals(UiEvent.Toast(R.string.proxy_call_restricted_toast), nextEvent())
        // The change is refused: the restriction toast event is sent and useProxy stays false.
        assertFalse(viewModel.uiState.value.useProxy)
    }
}
