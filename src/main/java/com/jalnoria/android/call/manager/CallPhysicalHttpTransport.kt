package com.jalnoria.android.call.manager

import android.content.Context
import com.jalnoria.android.network.NetworkException
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.network.auth.AuthTokenProvider
import com.jalnoria.android.network.ca.OfficialSSLSocketFactoryCreator
import java.net.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The call server reached over the device's own network, past the proxy: for call traffic the user lets out
 * unprotected while a proxy is on. Trusts the official CA and signs in with the account's token.
 */
class CallPhysicalHttpTransport(
    private val context: Context,
    private val urlManager: UrlManager,
    private val authTokenProvider: AuthTokenProvider,
) {
    private val client by lazy {
        val ssl = OfficialSSLSocketFactoryCreator(context)
        OkHttpClient.Builder().proxy(Proxy.NO_PROXY).sslSocketFactory(ssl.socketFactory, ssl.trustManager)
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
    }

    /** The body of a GET of [path] on the call server; a non-2xx answer throws. */
    suspend fun get(path: String): String = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(urlManager.getCallServerUrl() + path)
            .header("Authorization", authTokenProvider.current()).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw NetworkException(response.code, "call server answered ${response.code}")
            response.body?.string().orEmpty()
        }
    }
}
