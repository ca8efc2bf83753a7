package com.jalnoria.android.network.proxy

import java.util.Collections
import java.util.WeakHashMap
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * The HTTP clients built over the proxy setting; when the setting changes their pooled connections
 * are dropped, so no request keeps going through the old route.
 */
@Singleton
class ProxyHttpConnectionRegistry @Inject constructor() {
    private val clients = Collections.newSetFromMap(WeakHashMap<OkHttpClient, Boolean>())

    fun register(client: OkHttpClient): OkHttpClient = client.also { synchronized(clients) { clients.add(it) } }

    fun evictAll() {
        synchronized(clients) { clients.toList() }.forEach { it.connectionPool.evictAll() }
    }
}
