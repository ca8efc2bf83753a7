/*
 * Serializable reverse-pairing request bundling device, listen, precheck and pairToken data;
 * protocol defaults to 1.
 */
package com.jalnoria.android.p2p.engine.model

import kotlinx.serialization.Serializable

@Serializable
data class ReversePairRequest(
    val protocol: Int = 1,
    val device: ReversePairDevice,
    val listen: ReversePairListen,
    val pairToken: String,
    val precheck: ReversePairPrecheck
)
