package com.jalnoria.android.p2p.engine.model

import kotlinx.serialization.Serializable

/**
 * A peer's LocalSend v2 device descriptor: display [alias], certificate or transaction
 * [fingerprint], listening [port]; [ip] is filled in by the receiver from the socket.
 */
@Serializable
data class DeviceInfo(
    val alias: String,
    val fingerprint: String = "",
    val port: Int = 53317,
    val ip: String? = null,
)
