package com.jalnoria.android.network

import android.content.Context
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.network.config.GlobalConfigsManager
import com.jalnoria.android.network.proxy.ProxyConfigProvider
import com.jalnoria.android.network.speedtest.DomainSpeedTestCoordinator
import dagger.Lazy

/**
 * Where each server lives. The bootstrap address is the app's own server setting (per environment,
 * in [serverUrlSetting]); once the server's global config is known its hosts take over, the chat
 * host being the fastest one the speed test found (unless a proxy carries all traffic).
 */
class UrlManager(
    private val environmentHelper: EnvironmentHelper,
    private val globalConfigsManager: Lazy<GlobalConfigsManager>,
    private val speedTestCoordinator: Lazy<DomainSpeedTestCoordinator>,
    private val proxyConfigProvider: Lazy<ProxyConfigProvider>,
) {

    /** The configured bootstrap server of the current environment; "" when none is set. */
    fun getBootstrapUrl(): String = serverUrlSetting(environmentHelper.getCurrentEnvironment().toString())

    fun getChatServerUrl(): String {
        if (!proxyConfigProvider.get().isEnabled()) {
            speedTestCoordinator.get().fastestHost()?.let { return it }
        }
        return hostFor(SERVICE_CHAT)
    }

    fun getFileServerUrl(): String = hostFor(SERVICE_FILE)

    fun getCallServerUrl(): String = hostFor(SERVICE_CALL)

    /** The chat data socket: the chat host with a ws scheme. */
    fun getWebSocketUrl(): String = getChatServerUrl().replaceFirst("http", "ws") + "v1/websocket/"

    fun getFavoritesUrl(): String = getFileServerUrl() + "v1/favorites"

    fun getInstallationGuideUrl(): String =
        globalConfigsManager.get().newGlobalConfigs?.data?.installationGuideUrl ?: (getChatServerUrl() + "install")

    /** The hosts the global config lists for [service], falling back to the bootstrap server. */
    fun hostsFor(service: String): List<String> =
        globalConfigsManager.get().newGlobalConfigs?.data?.domains?.get(service)
            ?.map { withSlash(it) }?.filter { it.isNotEmpty() }
            .orEmpty()
            .ifEmpty { listOf(getBootstrapUrl()).filter { it.isNotEmpty() } }

    private fun hostFor(service: String): String =
        hostsFor(service).firstOrNull() ?: throw NetworkException(-1, "no server configured for $service")

    companion object {
        const val SERVICE_CHAT = "chat"
        const val SERVICE_FILE = "file"
        const val SERVICE_CALL = "call"

        private const val PREFS = "network_settings"
        private const val KEY_SERVER_URL = "server_url_"

        private fun prefs() = com.jalnoria.android.base.utils.application
            .getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        /** The app's server setting for [environment]; "" when unset. */
        fun serverUrlSetting(environment: String): String =
            withSlash(prefs().getString(KEY_SERVER_URL + environment, null).orEmpty())

        /** Points [environment] at the server at [url] (e.g. a server on this machine for a run). */
        fun setServerUrl(environment: String, url: String) {
            prefs().edit().putString(KEY_SERVER_URL + environment, url).apply()
        }

        fun withSlash(url: String): String = if (url.isEmpty() || url.endsWith("/")) url else "$url/"
    }
}
