package com.jalnoria.android.call.core

import android.content.Context
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

/** TLS for the call server's connections: the platform's trust, built once on first use. */
class CallTlsProvider(@Suppress("unused") private val context: Context) {
    val socketFactory: SSLSocketFactory by lazy { SSLContext.getDefault().socketFactory }
}
