package com.jalnoria.android.call

import com.jalnoria.android.call.data.CONNECTION_TYPE
import com.jalnoria.android.call.data.ServerNode
import com.jalnoria.android.call.manager.StoredServiceUrls
import com.jalnoria.android.call.manager.StoredUrlInfo
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.jalnoria.android.smp.Connector

/**
 * The call engine's server choice: the server nodes from the call service urls, the node the
 * user selected and the one the call connected to, and the signalling mode.
 */
object LCallEngine {
    private val nodes = MutableStateFlow<List<ServerNode>>(emptyList())
    private val upstream = MutableStateFlow<List<ServerNode>>(emptyList())
    private val selected = MutableStateFlow<ServerNode?>(null)
    private val connected = MutableStateFlow<ServerNode?>(null)
    private val connectMode = MutableStateFlow(CONNECTION_TYPE.WEB_SOCKET)

    val serverNodes: StateFlow<List<ServerNode>> = nodes.asStateFlow()
    val upstreamServerNodes: StateFlow<List<ServerNode>> = upstream.asStateFlow()
    val selectedServerNode: StateFlow<ServerNode?> = selected.asStateFlow()
    val connectedServerNode: StateFlow<ServerNode?> = connected.asStateFlow()
    val connectionType: StateFlow<CONNECTION_TYPE> = connectMode.asStateFlow()

    /** Fetches the call service urls again; set by the service url manager. */
    @Volatile
    var serviceUrlsLoader: (suspend () -> StoredServiceUrls?)? = null

    /** Replaces the node list from the stored service urls; a selection no longer listed is dropped. */
    fun setServiceUrls(urls: StoredServiceUrls, upstreamUrls: List<StoredUrlInfo> = emptyList()) {
        val primaryDomain = urls.primary?.domain.orEmpty()
        nodes.value = listOfNotNull(urls.primary?.toNode(primaryDomain, true)) +
            urls.fallback.filterNotNull().map { it.toNode(primaryDomain, false) }
        upstream.value = upstreamUrls.map { it.toNode(primaryDomain, false) }
        if (selected.value?.domain !in nodes.value.map { it.domain }) selected.value = null
    }

    fun setSelectedServerNode(node: ServerNode) {
        selected.value = node
    }

    fun setConnectedServerNode(node: ServerNode?) {
        connected.value = node
    }

    /** QUIC signalling needs the native connector. */
    fun isQuicSelectable(): Boolean = Connector().isAvailable

    fun setSelectedConnectMode(type: CONNECTION_TYPE, byUser: Boolean) {
        if (type == CONNECTION_TYPE.HTTP3_QUIC && !isQuicSelectable()) return
        connectMode.value = type
    }

    /** The node calls go to: the selected one, else the primary, else the first listed. */
    fun activeNode(): ServerNode? = selected.value ?: nodes.value.firstOrNull { it.isPrimary } ?: nodes.value.firstOrNull()

    private fun StoredUrlInfo.toNode(primaryDomain: String, primary: Boolean): ServerNode {
        val code = region.lowercase(Locale.ROOT)
        val country = if (code.length == 2) Locale("", code.uppercase(Locale.ROOT)).getDisplayCountry(Locale.getDefault()) else ""
        return ServerNode(
            name = country.ifEmpty { region.uppercase(Locale.ROOT) },
            domain = domain,
            flag = flagOf(code),
            regionCode = code,
            primaryServer = primaryDomain,
            addrs = addrs,
            isPrimary = primary,
        )
    }

    /** The flag emoji of a two-letter country code; a globe for anything else. */
    private fun flagOf(code: String): String =
        if (code.length == 2 && code.all { it in 'a'..'z' }) {
            code.uppercase(Locale.ROOT).map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
        } else {
            "\uD83C\uDF10"
        }
}
