package com.jalnoria.android.p2p.android

import com.jalnoria.android.base.log.lumberjack.L
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections

/**
 * All usable IPv4 LAN addresses worth advertising, ordered best-first, capped at [MAX_CANDIDATES].
 */
internal object NetworkUtils {
    /** Upper bound on addresses returned by [rank]. */
    const val MAX_CANDIDATES = 4

    /** Interface name prefixes of Wi-Fi/Ethernet/tethering links, in preference order. */
    private val LAN_CAPABLE_PREFIXES = listOf("wlan", "ap", "swlan", "eth", "usb", "rndis")

    /** Interface name prefixes for VPN and cellular links.
     *  Dropped entirely (not just ranked last). */
    private val NON_LAN_PREFIXES = listOf("tun", "ppp", "ipsec", "rmnet", "ccmni", "pdp", "clat")

    fun lanCandidates(): List<String> {
        // Any failure while enumerating interfaces yields an empty list instead of throwing.
        return runCatching {
            // Names are lowercased so prefix matching ignores case. Link-local and wildcard
            // addresses are never advertised.
            val candidates = Collections.list(NetworkInterface.getNetworkInterfaces())
                .filter { it.isUp && !it.isLoopback }
                .flatMap { ni ->
                    Collections.list(ni.inetAddresses)
                        .filterIsInstance<Inet4Address>()
                        .filter { !it.isLoopbackAddress && !it.isLinkLocalAddress && !it.isAnyLocalAddress }
                        .map { Candidate(ni.name.lowercase(), it.hostAddress, it.isSiteLocalAddress) }
                }
            rank(candidates)
        }.onFailure { L.w { "[P2P][Net] interface enumeration failed: ${it.message}" } }
            .getOrElse { emptyList() }
    }

    /**
     * Order by connectability, best first, and cap at [MAX_CANDIDATES]:
     * 1. [NON_LAN_PREFIXES] (VPN / cellular) dropped entirely.
     * 2. Wi-Fi/Ethernet before anything else unrecognised.
     * 3. Among those, site-local addresses first.
     * Unrecognised interfaces are kept but ranked last, site-local first.
     */
    fun rank(candidates: List<Candidate>): List<String> {
        val reachable = candidates.filterNot { c -> NON_LAN_PREFIXES.any { c.interfaceName.startsWith(it) } }
        // The site-local split runs across all recognised interfaces, so a site-local usb0 address
        // precedes a non-site-local wlan0 one. distinct runs before take so duplicates never use
        // up slots.
        val addresses = reachable
            .filter { lanRank(it) >= 0 }
            .sortedBy { lanRank(it) }
            .partition { it.siteLocal }
            .let { (siteLocal, other) ->
                (siteLocal + other + reachable.filterNot { lanRank(it) >= 0 }.sortedByDescending { it.siteLocal })
                    .map { it.address }
                    .distinct()
                    .take(MAX_CANDIDATES)
            }
        // Advertised addresses on unrecognised interfaces are worth naming when a transfer is slow.
        val unrecognised = reachable.filterNot { lanRank(it) >= 0 }.sortedByDescending { it.siteLocal }.filter { it.address in addresses }
        if (unrecognised.isNotEmpty()) L.w { "[P2P][Net] advertising ${unrecognised.size} address(es) on unrecognised interfaces ${unrecognised.map { it.interfaceName }.distinct()} — first suspect if the transfer crawls" }
        if (addresses.isEmpty()) L.w { "[P2P][Net] no usable LAN address (up: ${candidates.map { it.interfaceName }.distinct()})" } else
            L.i { "[P2P][Net] LAN candidates=${addresses.size} first=${addresses.first()} on ${(reachable.filter { lanRank(it) >= 0 }.sortedBy { lanRank(it) }.partition { it.siteLocal }.let { (a, b) -> a + b } + reachable.filterNot { lanRank(it) >= 0 }.sortedByDescending { it.siteLocal }).first().interfaceName}" }
        return addresses
    }

    /** An IPv4 address found on a network interface. */
    internal data class Candidate(val interfaceName: String, val address: String, val siteLocal: Boolean)

    /**
     * Returns -1 when no prefix matches, otherwise the preference index. For example, "wlan0"
     * gives 0 and "eth0" gives 3, while "swlan0" gives 2 because it does not start with "wlan".
     */
    private fun lanRank(c: Candidate): Int = LAN_CAPABLE_PREFIXES.indexOfFirst { c.interfaceName.startsWith(it) }
}
