/*
 * Probes every candidate address of a QR payload in parallel with a plain TCP connect and keeps
 * the first one that connects. Each successful probe posts its address to a channel. A helper
 * coroutine closes the channel once all probes finish, so the receive returns null when no probe
 * connected. Whatever the outcome, the remaining work is cancelled before the scope returns.
 */
package com.jalnoria.android.p2p.android.client

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.p2p.engine.model.QrPayload
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/** Picks the first advertised address of a payload that accepts a TCP connection. */
object EndpointRace {
    private const val CONNECT_TIMEOUT_MS = 3_000

    /** The payload pointed at the winning address, or null when none answers. */
    suspend fun resolve(target: QrPayload): QrPayload? = coroutineScope {
        val candidates = target.candidates
        // The capacity equals the candidate count and each probe sends at most once, so trySend
        // from a successful probe always finds room.
        val winners = Channel<String>(candidates.size)
        val probes = candidates.map { ip ->
            async(Dispatchers.IO) {
                runCatching { Socket().use { it.connect(InetSocketAddress(ip, target.port), CONNECT_TIMEOUT_MS) } }
                    .onSuccess { winners.trySend(ip) }
            }
        }
        launch { probes.awaitAll(); winners.close() }
        // Waits at most 4 s, the 3 s connect timeout plus 1 s; a timeout and a closed, empty
        // channel both give null.
        val ip = withTimeoutOrNull(CONNECT_TIMEOUT_MS + 1_000L) { winners.receiveCatching().getOrNull() }
        probes.forEach { it.cancel() }
        // Also cancels the helper that closes the channel, which would otherwise keep
        // coroutineScope waiting for every probe.
        coroutineContext.cancelChildren()
        L.i { "[P2P][Race] ${candidates.size} candidate(s) → ${ip ?: "none"}" }
        // The winning address replaces ip and ips is emptied, so the returned payload names just
        // one address.
        ip?.let { target.copy(ip = it, ips = emptyList()) }
    }
}
