package com.jalnoria.android.p2p.engine.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Source-side environment, account and versions declared by the sender.
 */
@Serializable
data class MigrationHandshake(
    @SerialName("env") val sourceEnvironment: String,
    @SerialName("account") val sourceAccount: String,
    @SerialName("appVersion") val sourceAppVersion: String,
    @SerialName("formatVersion") val sourceFormatVersion: String,
    // Optional; left out of the encoded form when null.
    val credentialHandoff: Boolean? = null
)
