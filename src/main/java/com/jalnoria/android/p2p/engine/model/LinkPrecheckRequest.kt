package com.jalnoria.android.p2p.engine.model

import kotlinx.serialization.Serializable

/**
 * Precheck payload: the sender's [info] and [migration] handshake.
 */
@Serializable
data class LinkPrecheckRequest(
    val info: DeviceInfo,
    val migration: MigrationHandshake,
)
