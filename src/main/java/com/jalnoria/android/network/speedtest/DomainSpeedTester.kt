package com.jalnoria.android.network.speedtest

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/** Times one small request to each candidate host; a host that fails or answers non-2xx gets no time. */
class DomainSpeedTester @Inject constructor(
    private val client: OkHttpClient,
) {
    /** Round-trip time in ms per host, null where the host did not answer. */
    suspend fun test(hosts: List<String>): Map<String, Long?> = coroutineScope {
        hosts.distinct().map { host -> async(Dispatchers.IO) { host to measure(host) } }.awaitAll().toMap()
    }

    private suspend fun measure(host: String): Long? = withContext(Dispatchers.IO) {
        val url = (if (host.endsWith("/")) host else "$host/") + PING_PATH
        val started = System.nanoTime()
        runCatching {
            client.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                if (response.isSuccessful) (System.nanoTime() - started) / 1_000_000 else null
            }
        }.getOrNull()
    }

    companion object {
        const val PING_PATH = "v1/ping"
    }
}
