/*
 * Builds TLS trust from a single PEM certificate in the app's assets. The certificate goes into an
 * empty in-memory key store, which backs one trust manager factory shared by the exposed trust
 * manager and the TLSv1.2 socket factory. Everything is lazy, so the asset is read on first use of
 * either public property.
 */
package com.jalnoria.android.network.ca

import android.content.Context
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.io.use

/**
 * Creates an SSLSocketFactory for official backend connections.
 * Trusts only the official CA certificate embedded in assets, rejecting all others.
 */
class OfficialSSLSocketFactoryCreator(context: Context) {

    private val ca: X509Certificate by lazy {
        context.assets.open("chative_ssl_ca.pem").buffered().use { caInput ->
            CertificateFactory.getInstance("X.509").generateCertificate(caInput) as X509Certificate
        }
    }

    private val trustManagerFactory: TrustManagerFactory by lazy {
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
            // Loading with nulls creates an empty store, so the asset certificate becomes its only
            // entry.
            load(null, null)
            setCertificateEntry("ca", ca)
        }
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply {
            init(keyStore)
        }
    }

    val trustManager: X509TrustManager by lazy {
        trustManagerFactory.trustManagers.first() as X509TrustManager
    }

    val socketFactory: SSLSocketFactory by lazy {
        val sslContext = SSLContext.getInstance("TLSv1.2")
        // Null key managers present no client certificate, and null randomness uses the default
        // source.
        sslContext.init(null, trustManagerFactory.trustManagers, null)
        sslContext.socketFactory
    }
}
