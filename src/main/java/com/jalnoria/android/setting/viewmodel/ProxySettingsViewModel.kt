/*
 * Holds the proxy page's state in one StateFlow and its one-off events in a buffered channel.
 * Every edit goes through edit(), which rebuilds UiState via state() and so recomputes hasChanges
 * against saved, the last config written. checkConnectivity runs the two probe stages in a job
 * that a newer check or an address edit cancels. save() either stores directly or first asks for a
 * passphrase, which saveWithPassphrase tests through the proxy before store() writes it. store()
 * is the only place that replaces saved.
 */
package com.jalnoria.android.setting.viewmodel

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.R
import com.jalnoria.android.call.state.OnGoingCallStateManager
import com.jalnoria.android.network.proxy.ProxyConfig
import com.jalnoria.android.network.proxy.ProxyConfigProvider
import com.jalnoria.android.setting.proxy.ProxyE2eProbe
import com.jalnoria.android.setting.proxy.ProxyProbeOutcome
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.Proxy
import java.net.URI
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The proxy page: edits the saved [ProxyConfig], checks the typed proxy and the chat service through
 * it, and saves. While a call runs the page is read-only. A link that names a user but no password
 * (`socks5://user@host:port`) asks for the passphrase before it is saved.
 */
@HiltViewModel
class ProxySettingsViewModel @Inject constructor(
    private val proxyConfigProvider: ProxyConfigProvider,
    private val e2eProbe: ProxyE2eProbe,
    private val callState: OnGoingCallStateManager,
) : ViewModel() {

    data class UiState(
        val useProxy: Boolean = false,
        val protectCallIp: Boolean = false,
        val address: String = "",
        val hasChanges: Boolean = false,
        val isSaving: Boolean = false,
        val readOnly: Boolean = false,
        val showNoTurnWarning: Boolean = false,
        val probe: ProbeState = ProbeState.None,
    )

    /**
     * isSuccess is true only for ProxyAvailable and ServiceReachable.
     */
    sealed class ProbeState(val isSuccess: Boolean = false) {
        data object None : ProbeState()
        data object Checking : ProbeState()
        data object ProxyAvailable : ProbeState(true)
        data object ServiceReachable : ProbeState(true)
        data object ServiceUnreachable : ProbeState()
        /**
         * verifyFailed is true when the proxy was reached but TLS to the service failed to verify.
         */
        data class ProxyUnavailable(val verifyFailed: Boolean) : ProbeState()
    }

    sealed interface UiEvent {
        data object Saved : UiEvent
        data object NeedPassphrase : UiEvent
        data object WrongPassphrase : UiEvent
        data class Toast(@StringRes val resId: Int) : UiEvent
    }

    /**
     * Must be set before _uiState, since state() compares against it.
     */
    private var saved = proxyConfigProvider.config()
    private val _uiState = MutableStateFlow(state(saved.enabled, saved.protectCallIp, saved.shareLink))
    val uiState = _uiState.asStateFlow()
    /**
     * Events sent while nothing collects wait in the buffer, and receiveAsFlow hands each one to a
     * single collector.
     */
    private val _events = Channel<UiEvent>(Channel.BUFFERED)
    val events = _events.receiveAsFlow()
    private var probeJob: Job? = null

    init {
        // readOnly follows the call state for the ViewModel's lifetime, and edit() and store()
        // refuse changes while it is true.
        callState.state.onEach { call -> _uiState.update { it.copy(readOnly = call.isInCalling) } }.launchIn(viewModelScope)
        // Opening the page with an enabled proxy checks it at once.
        if (saved.enabled && saved.shareLink.isNotBlank()) checkConnectivity()
    }

    /**
     * Toggles keep the current probe result; only an address change clears it, since that result
     * belonged to the old address.
     */
    fun onUseProxyChange(on: Boolean) = edit(false) { state(on, it.protectCallIp, it.address) }

    fun onProtectCallIpChange(on: Boolean) = edit(false) { state(it.useProxy, on, it.address) }

    fun onAddressChange(address: String) = edit(true) { state(it.useProxy, it.protectCallIp, address) }

    /** Checks the typed proxy, then the chat service through it. */
    fun checkConnectivity() {
        // The link is read once here, so edits made during the check don't change what is probed.
        val link = _uiState.value.address.trim()
        // Cancelling the previous job keeps an older, slower check from overwriting a newer
        // result.
        probeJob?.cancel()
        probeJob = viewModelScope.launch {
            _uiState.update { it.copy(probe = ProbeState.Checking) }
            val probe = if (!e2eProbe.reachProxy(link)) ProbeState.ProxyUnavailable(false) else {
                _uiState.update { it.copy(probe = ProbeState.ProxyAvailable) }
                // AUTH_FAILED and UNREACHABLE both show as ServiceUnreachable; only a verify
                // failure is reported against the proxy.
                when (e2eProbe.probe(link)) {
                    ProxyProbeOutcome.REACHABLE -> ProbeState.ServiceReachable
                    ProxyProbeOutcome.VERIFY_FAILED -> ProbeState.ProxyUnavailable(true)
                    else -> ProbeState.ServiceUnreachable
                }
            }
            _uiState.update { it.copy(probe = probe) }
        }
    }

    fun save() {
        val state = _uiState.value
        // With the proxy off, or a link that doesn't parse, store() decides: off passes the text
        // on to the provider, while on with a bad link shows the invalid-address toast.
        if (!state.useProxy || ProxyConfigProvider.parse(state.address) == null) return store(state.address.trim())
        val userInfo = runCatching { URI(state.address.trim()).rawUserInfo }.getOrNull()
        if (userInfo != null && !userInfo.contains(':')) _events.trySend(UiEvent.NeedPassphrase) else store(state.address.trim())
    }

    fun saveWithPassphrase(passphrase: String) {
        val uri = URI(_uiState.value.address.trim())
        val link = URI(uri.scheme, "${uri.userInfo}:$passphrase", uri.host, uri.port, uri.path, uri.query, uri.fragment).toString()
        _uiState.update { it.copy(isSaving = true) }
        viewModelScope.launch {
            // Only AUTH_FAILED rejects the passphrase; an unreachable service or a failed
            // verification still lets store() write the link.
            if (e2eProbe.probe(link) == ProxyProbeOutcome.AUTH_FAILED) {
                _uiState.update { it.copy(isSaving = false) }
                _events.send(UiEvent.WrongPassphrase)
            } else {
                _uiState.update { it.copy(isSaving = false) }
                store(link)
            }
        }
    }

    private fun store(link: String) {
        val state = _uiState.value
        if (state.readOnly) return toast(R.string.proxy_call_restricted_toast)
        if (state.useProxy && ProxyConfigProvider.parse(link) == null) return toast(R.string.proxy_invalid_address)
        val config = ProxyConfig(state.useProxy, link, state.protectCallIp)
        if (!proxyConfigProvider.save(config)) return toast(R.string.proxy_invalid_address)
        saved = config
        // Rebuilding from the stored config makes hasChanges false and puts the stored link into
        // the address field, passphrase included after saveWithPassphrase.
        _uiState.update { state(config.enabled, config.protectCallIp, link).copy(readOnly = it.readOnly, probe = it.probe) }
        _events.trySend(UiEvent.Saved)
        // Saving an enabled proxy checks the stored link again, with the result shown in the probe
        // state.
        if (config.enabled) checkConnectivity()
    }

    private fun toast(@StringRes resId: Int) {
        _events.trySend(UiEvent.Toast(resId))
    }

    private fun edit(resetProbe: Boolean, change: (UiState) -> UiState) {
        if (_uiState.value.readOnly) return toast(R.string.proxy_call_restricted_toast)
        if (resetProbe) probeJob?.cancel()
        _uiState.update { old ->
            change(old).copy(readOnly = old.readOnly, isSaving = old.isSaving, probe = if (resetProbe) ProbeState.None else old.probe)
        }
    }

    /** Call media can't be relayed through an HTTP proxy, so protecting the call IP there leaves calls without relay. */
    private fun state(useProxy: Boolean, protectCallIp: Boolean, address: String) = UiState(
        useProxy = useProxy,
        protectCallIp = protectCallIp,
        address = address,
        hasChanges = ProxyConfig(useProxy, address.trim(), protectCallIp) != saved,
        showNoTurnWarning = useProxy && protectCallIp && ProxyConfigProvider.parse(address)?.type() == Proxy.Type.HTTP,
    )
}
