package com.jalnoria.android.network.proxy

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.network.config.GlobalConfigsManager
import dagger.Lazy
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URI
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient

/** The user's proxy setting as saved: on/off, the proxy link, and whether calls go through it too. */
data class ProxyConfig(
    val enabled: Boolean,
    val shareLink: String,
    val protectCallIp: Boolean,
)

/**
 * Routes the app's HTTP clients and the websocket through the user's proxy. The proxy is given as
 * a link `socks5://host:port` or `http://host:port`; it applies only while switched on and valid.
 * Saving a new setting drops pooled connections and reconnects the websocket.
 */
@Singleton
class ProxyConfigProvider @Inject constructor(
    private val userManager: UserManager,
    private val globalConfigsManager: Lazy<GlobalConfigsManager>,
    private val webSocketManager: Lazy<out Reconnectable>,
    private val connectionRegistry: ProxyHttpConnectionRegistry,
) {

    fun config(): ProxyConfig {
        val user = userManager.getUserData()
        return ProxyConfig(
            enabled = user?.proxyEnabled ?: false,
            shareLink = user?.proxyShareLink.orEmpty(),
            protectCallIp = user?.proxyProtectCallIp ?: false,
        )
    }

    fun isEnabled(): Boolean = config().let { it.enabled && parse(it.shareLink) != null }

    /** The proxy to use now, or [Proxy.NO_PROXY]. */
    fun proxy(): Proxy = config().takeIf { it.enabled }?.let { parse(it.shareLink) } ?: Proxy.NO_PROXY

    /** Whether call media must go through the proxy as well. */
    fun protectsCallIp(): Boolean = isEnabled() && config().protectCallIp

    /**
     * Applies the proxy to [builder]: the route is chosen per connection, so a later change of the
     * setting takes effect without rebuilding the client.
     */
    fun apply(builder: OkHttpClient.Builder): OkHttpClient.Builder =
        builder.proxySelector(object : java.net.ProxySelector() {
            override fun select(uri: URI?): List<Proxy> = listOf(proxy())
            override fun connectFailed(uri: URI?, sa: java.net.SocketAddress?, ioe: java.io.IOException?) {
                L.w { "[Proxy] connect failed via $sa: ${ioe?.message}" }
            }
        })

    fun build(builder: OkHttpClient.Builder): OkHttpClient = connectionRegistry.register(apply(builder).build())

    /** Saves a new setting; returns false when it is switched on with a link that is not a proxy. */
    fun save(config: ProxyConfig): Boolean {
        if (config.enabled && parse(config.shareLink) == null) return false
        val changed = config != config()
        userManager.update {
            proxyEnabled = config.enabled
            proxyShareLink = config.shareLink
            proxyProtectCallIp = config.protectCallIp
        }
        if (changed) {
            L.i { "[Proxy] setting changed enabled=${config.enabled}, reconnecting" }
            connectionRegistry.evictAll()
            webSocketManager.get().reconnect()
        }
        return true
    }

    /** Drops the connections made through the proxy (a logout that removes the data; the setting goes with the user data). */
    fun clear() = connectionRegistry.evictAll()

    /** What must follow a new route at once (the chat socket, i.e. WebSocketManager). */
    interface Reconnectable {
        fun reconnect()
    }

    companion object {
        /** A proxy from its link, or null when the link is not `socks5|socks|http://host:port`. */
        fun parse(link: String): Proxy? {
            val uri = runCatching { URI(link.trim()) }.getOrNull() ?: return null
            val host = uri.host ?: return null
            if (uri.port !in 1..65535) return null
            val type = when (uri.scheme?.lowercase()) {
                "socks", "socks5" -> Proxy.Type.SOCKS
                "http" -> Proxy.Type.HTTP
                else -> return null
            }
            return Proxy(type, InetSocketAddress.createUnresolved(host, uri.port))
        }
    }
}
