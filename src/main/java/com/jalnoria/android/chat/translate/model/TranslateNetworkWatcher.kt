/*
 * Wraps ConnectivityManager callbacks so onNetworkUsable runs once each time a tracked network
 * first reports validation, passing whether it carries the VPN transport. register and unregister
 * run under the instance monitor, and the registered flag makes repeated calls do nothing.
 * unregister also clears validated and currentNetwork, so a later register starts fresh.
 */
package com.jalnoria.android.chat.translate.model

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build

import com.jalnoria.android.base.log.lumberjack.L

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Listens for the OS-reported "validated" event on the network and reports whether
 * it is a VPN. The [validated] flag makes the callback fire once per usable network;
 * it is reset when a network becomes available or when the remembered
 * [currentNetwork] is lost.
 */
class TranslateNetworkWatcher(
    context: Context,
    private val onNetworkUsable: (isVpn: Boolean) -> Unit,
) {
    /**
     * Written on the callback thread and cleared by unregister on the caller's thread, hence
     * volatile.
     */
    @Volatile
    private var currentNetwork: Network? = null

    /**
     * Null when the service is unavailable; register and unregister then return without effect.
     */
    private val connectivityManager: ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    private val validated = AtomicBoolean(false)
    /**
     * Only read and written inside the synchronized register and unregister.
     */
    private var registered = false

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            currentNetwork = network
            validated.set(false)
        }

        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, capabilities)
            val state = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            if (!state) return
            // Only the first validated report since the last reset passes; later capability
            // changes on the same network are dropped.
            if (!validated.compareAndSet(false, true)) return
            val isVpn = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
            L.i { "[TranslateModel] network usable isVpn=$isVpn" }
            onNetworkUsable(isVpn)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            // Losing some other network leaves the flag set, so no second callback fires for the
            // current one.
            if (network == currentNetwork) {
                currentNetwork = null
                validated.set(false)
            }
        }
    }

    @Synchronized
    fun register() {
        val cm = connectivityManager ?: return
        if (registered) return
        runCatching {
            // From API 28 the default network is tracked; earlier, any network with internet
            // capability triggers the callbacks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                cm.registerDefaultNetworkCallback(networkCallback)
            } else {
                cm.registerNetworkCallback(
                    NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .build(),
                    networkCallback,
                )
            }
            // Set only after registration succeeds, so a failed attempt can be retried.
            registered = true
        }.onFailure { L.w { "[TranslateModel] network watcher register failed: ${it.stackTraceToString()}" } }
    }

    @Synchronized
    fun unregister() {
        val cm = connectivityManager ?: return
        if (!registered) return
        registered = false
        validated.set(false)
        currentNetwork = null
        runCatching { cm.unregisterNetworkCallback(networkCallback) }
            .onFailure { L.w { "[TranslateModel] network watcher unregister failed" } }
    }
}
