package com.jalnoria.android.call.data

/** A call server node: where it is, its domain and addresses, and whether it is the primary one. */
data class ServerNode(
    val name: String,
    val domain: String,
    val flag: String,
    val regionCode: String,
    val primaryServer: String,
    val addrs: List<String>,
    val isPrimary: Boolean,
) {
    val region: String get() = regionCode
}

/** How call signalling connects: HTTP/3 over QUIC, or a WebSocket. */
@Suppress("ClassName")
enum class CONNECTION_TYPE { HTTP3_QUIC, WEB_SOCKET }
