/*
 * Serializable upload-preparation reply; sessionToken and caps become null when absent from
 * decoded input.
 */
package com.jalnoria.android.p2p.engine.model

import kotlinx.serialization.Serializable

@Serializable
data class PrepareUploadResponse(
    val sessionId: String,
    val files: Map<String, String>,
    val sessionToken: String? = null,
    val caps: List<String>? = null,
)
