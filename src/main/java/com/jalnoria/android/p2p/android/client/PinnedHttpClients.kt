package com.jalnoria.android.p2p.android.client

import com.jalnoria.android.p2p.android.tls.FingerprintTrustManager
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import okhttp3.OkHttpClient

/** OkHttp clients that trust exactly one self-signed certificate, named by its SHA-256 [fingerprint]. */
object PinnedHttpClients {
    fun pinned(fingerprint: String): OkHttpClient {
        val trust = FingerprintTrustManager(fingerprint)
        val tls = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trust), SecureRandom()) }
        return OkHttpClient.Builder()
            .sslSocketFactory(tls.socketFactory, trust)
            // The peer is named by IP and trusted by its pin, so no host name is checked.
            .hostnameVerifier { _, _ -> true }
            .connectTimeout(5, TimeUnit.SECONDS)
            .build()
    }
}
