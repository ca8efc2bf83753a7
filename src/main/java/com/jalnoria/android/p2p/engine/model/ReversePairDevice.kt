package com.jalnoria.android.p2p.engine.model

import kotlinx.serialization.Serializable

/**
 * Wire device descriptor.
 */
@Serializable
data class ReversePairDevice(
    val alias: String,
    val platform: String = PLATFORM_ANDROID,
    val appVersion: String,
    val fingerprint: String,
)
