/*
 * Describes a peer endpoint as a kotlinx.serialization data class, with candidates combining the
 * transient ips list and the single ip.
 */
package com.jalnoria.android.p2p.engine.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Fields with defaults may be missing from decoded input, but ip, fp, pin and alias are required.
 */
@Serializable
data class QrPayload(
    val v: Int = 1,
    val ip: String,
    val port: Int = 53317,
    val fp: String,
    val pin: String,
    val alias: String,
    val transferKey: String? = null,
    // Serialized under the shorter name "env".
    @SerialName("env") val environment: String? = null,
    val account: String? = null,
    val appVersion: String? = null,
    val formatVersion: String? = null,
    val dir: String? = null,
    @Transient val ips: List<String> = emptyList(),
) {
    /**
     * Because ips is transient, a decoded payload has it empty and this yields listOf(ip). For
     * example, ips [a, b] gives [a, b].
     */
    val candidates: List<String> get() = ips.ifEmpty { listOf(ip) }
}
