package com.jalnoria.android.call.manager

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.SecureConfigStore
import com.jalnoria.android.base.utils.IGlobalConfigsManager
import com.jalnoria.android.call.LCallEngine
import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.auth.Auth
import com.jalnoria.android.network.auth.AuthStyle
import com.jalnoria.android.network.proxy.ProxyConfigProvider
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.ResponseBody
import retrofit2.http.GET

/**
 * The call service urls (the call server nodes the node picker lists): fetched from the call server, kept in
 * the secure config store for when it can't be reached, and handed to [LCallEngine], which reloads them here.
 */
@Singleton
class CallServiceUrlManager @Inject constructor(
    private val statisticsLogManager: Lazy<CallStatisticsLogManager>,
    private val callHttpClient: Lazy<ChativeHttpClient>,
    private val secureConfigStore: SecureConfigStore,
    private val proxyConfigProvider: Lazy<ProxyConfigProvider>,
    @Suppress("unused") private val globalConfigsManager: Lazy<IGlobalConfigsManager>,
    private val physicalHttpTransport: Lazy<CallPhysicalHttpTransport>,
) {
    init {
        LCallEngine.serviceUrlsLoader = ::refresh
    }

    /** The urls the call server lists now (then stored), else the last stored ones; null when there are none. */
    suspend fun refresh(): StoredServiceUrls? {
        val fetched = try {
            fetch()
        } catch (e: Exception) {
            L.w { "[Call] service urls not fetched: ${e.message}" }
            null
        }
        if (fetched != null) {
            secureConfigStore.saveCallServiceUrls(json.encodeToString(StoredServiceUrls.serializer(), fetched))
            statisticsLogManager.get().log("service urls v${fetched.config_version}: ${fetched.fallback.size + 1} nodes")
            return fetched
        }
        return secureConfigStore.readCallServiceUrls().takeIf { it.isNotEmpty() }
            ?.let { runCatching { json.decodeFromString(StoredServiceUrls.serializer(), it) }.getOrNull() }
    }

    /** Past the proxy when the user lets call traffic out unprotected, else through the call server channel. */
    private suspend fun fetch(): StoredServiceUrls? {
        val proxy = proxyConfigProvider.get()
        val body = if (proxy.isEnabled() && !proxy.protectsCallIp()) {
            physicalHttpTransport.get().get(PATH)
        } else {
            callHttpClient.get().getService(ServiceUrlsService::class.java).get().string()
        }
        val answer = json.decodeFromString(Envelope.serializer(), body)
        return answer.data.takeIf { answer.status == 0 }
    }

    @Auth(style = AuthStyle.JWT)
    private interface ServiceUrlsService {
        @GET(PATH)
        suspend fun get(): ResponseBody
    }

    /** The call server's answer, as [BaseResponse] reads it. */
    @kotlinx.serialization.Serializable
    private class Envelope(val status: Int = 0, val data: StoredServiceUrls? = null)

    private companion object {
        const val PATH = "v1/call/serviceurls"
        val json = Json { ignoreUnknownKeys = true }
    }
}
