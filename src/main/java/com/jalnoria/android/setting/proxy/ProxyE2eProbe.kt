/*
 * Checks a proxy link in two stages, both on Dispatchers.IO. reachProxy opens a plain TCP
 * connection to the proxy's host and port. probe sends a GET to the chat service through a copy of
 * the injected client with the proxy set, adding Basic proxy credentials when the link carries
 * user:password. The response code or the exception type is mapped to ProxyProbeOutcome, and the
 * module at the end binds ProxyE2eProbeImpl as the interface.
 */
package com.jalnoria.android.setting.proxy

import com.jalnoria.android.base.utils.IGlobalConfigsManager
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.network.proxy.ProxyConfigProvider
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.Socket
import java.net.URI
import javax.inject.Inject
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Credentials
import okhttp3.Request

/** What a request to the chat service through a proxy came to. */
enum class ProxyProbeOutcome { REACHABLE, UNREACHABLE, VERIFY_FAILED, AUTH_FAILED }

/** Checks a proxy link before it is saved: the proxy itself, then the chat service through it. */
interface ProxyE2eProbe {
    /** Whether the proxy of [link] accepts a connection. */
    suspend fun reachProxy(link: String): Boolean

    /** Asks the chat service through the proxy of [link], trusting only the official CA. */
    suspend fun probe(link: String): ProxyProbeOutcome
}

class ProxyE2eProbeImpl @Inject constructor(
    private val globalConfigsManager: IGlobalConfigsManager,
    private val probeClient: ChativeHttpClient,
) : ProxyE2eProbe {

    override suspend fun reachProxy(link: String): Boolean = withContext(Dispatchers.IO) {
        // A link that doesn't parse, or a proxy whose address is not an InetSocketAddress, ends
        // the check with false.
        val address = ProxyConfigProvider.parse(link)?.address() as? InetSocketAddress ?: return@withContext false
        // Building a new InetSocketAddress from the host name resolves it now, so an unknown host
        // fails here. Any exception, including the 5 s connect timeout, gives false.
        runCatching { Socket().use { it.connect(InetSocketAddress(address.hostString, address.port), TIMEOUT_MS) } }.isSuccess
    }

    override suspend fun probe(link: String): ProxyProbeOutcome = withContext(Dispatchers.IO) {
        val proxy: Proxy = ProxyConfigProvider.parse(link) ?: return@withContext ProxyProbeOutcome.UNREACHABLE
        // Prefers the first chat domain from the global configs and falls back to the current
        // environment's server URL when any step of that chain is null.
        val target = globalConfigsManager.newGlobalConfigs?.data?.domains?.get(UrlManager.SERVICE_CHAT)?.firstOrNull()
            ?: UrlManager.serverUrlSetting(globalServices.environmentHelper.currentEnvironment)
        try {
            // Splits the decoded user info at the first colon only: user:pa:ss gives user and
            // pa:ss, while a bare user gives one part and no authenticator.
            val credentials = runCatching { URI(link.trim()).userInfo?.split(':', limit = 2) }.getOrNull()
            probeClient.okHttpClient.newBuilder().proxy(proxy)
                .apply {
                    // The authenticator returns null once the request already carried
                    // Proxy-Authorization, so rejected credentials end with the 407 response
                    // instead of being retried.
                    if (credentials?.size == 2) proxyAuthenticator { _, response ->
                        response.request.takeIf { it.header(PROXY_AUTH) == null }
                            ?.newBuilder()?.header(PROXY_AUTH, Credentials.basic(credentials[0], credentials[1]))?.build()
                    }
                }.build()
                .newCall(Request.Builder().url(target).build()).execute()
                .use { if (it.code == 407) ProxyProbeOutcome.AUTH_FAILED else ProxyProbeOutcome.REACHABLE }
        } catch (e: SSLPeerUnverifiedException) {
            // TLS errors are caught before IOException, which they extend, so they map to
            // VERIFY_FAILED.
            ProxyProbeOutcome.VERIFY_FAILED
        } catch (e: SSLHandshakeException) {
            ProxyProbeOutcome.VERIFY_FAILED
        } catch (e: IOException) {
            if (e.message.orEmpty().contains("authenticat", ignoreCase = true)) ProxyProbeOutcome.AUTH_FAILED
            else ProxyProbeOutcome.UNREACHABLE
        } catch (e: IllegalArgumentException) {
            // Request.Builder.url throws this for a target that is not a valid http or https URL.
            ProxyProbeOutcome.UNREACHABLE
        }
    }

    private companion object {
        const val TIMEOUT_MS = 5_000
        const val PROXY_AUTH = "Proxy-Authorization"
    }
}

@Module
@InstallIn(SingletonComponent::class)
abstract class ProxyE2eProbeBindModule {
    @Binds
    abstract fun bindProbe(impl: ProxyE2eProbeImpl): ProxyE2eProbe
}
