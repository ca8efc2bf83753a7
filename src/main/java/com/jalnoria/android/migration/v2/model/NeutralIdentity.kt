/*
 * Holds an identity's keys and settings as plain strings, numbers and flags in one immutable
 * value; as a data class it compares and copies across all thirteen fields.
 */
package com.jalnoria.android.migration.v2.model

import com.jalnoria.android.migration.v2.container.AbsentStaysNull

/**
 * Only aciPublicKey and aciPrivateKey are required; every other field defaults to null, zero or
 * false.
 */
data class NeutralIdentity(
    val aciPublicKey: String,
    val aciPrivateKey: String,
    val oldAciPublicKey: String? = null,
    val oldAciPrivateKey: String? = null,
    val identityKeyGenTime: Long = 0,
    val favKey: String? = null,
    val favKeyId: String? = null,
    val favKeyVersion: Int = 0,
    val proxyShareLink: String? = null,
    val proxyEnabled: Boolean = false,
    val proxyProtectCallIp: Boolean = false,
    // Recovery fields stay null when they are absent from the input.
    @AbsentStaysNull
    val recoverySlotKeks: Map<String, String>? = null,
    @AbsentStaysNull
    val recoveryStaleSlots: List<String>? = null
)
