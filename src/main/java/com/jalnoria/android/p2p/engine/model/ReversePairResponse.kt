/*
 * Serializable reverse-pairing reply: sessionId is required, while device and connectWithinMs are
 * optional and default to null.
 */
package com.jalnoria.android.p2p.engine.model

import kotlinx.serialization.Serializable

@Serializable
data class ReversePairResponse(
    val sessionId: String,
    val device: ReversePairPeer? = null,
    val connectWithinMs: Long? = null
)
