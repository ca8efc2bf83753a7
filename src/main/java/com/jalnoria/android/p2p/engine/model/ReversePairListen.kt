package com.jalnoria.android.p2p.engine.model

import kotlinx.serialization.Serializable

/**
 * Listener candidate [addresses] sharing a single [port].
 */
@Serializable
data class ReversePairListen(
    val addresses: List<String>,
    val port: Int,
)
