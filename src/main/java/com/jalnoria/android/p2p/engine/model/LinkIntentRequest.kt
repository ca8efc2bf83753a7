package com.jalnoria.android.p2p.engine.model

import kotlinx.serialization.Serializable

/**
 * Link-intent payload: the sender's [info] and [migration] handshake, plus the [sync] flag.
 */
@Serializable
data class LinkIntentRequest(
    val info: DeviceInfo,
    val migration: MigrationHandshake,
    val sync: Boolean,
)
