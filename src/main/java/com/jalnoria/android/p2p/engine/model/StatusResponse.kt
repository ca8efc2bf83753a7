/*
 * Serializable transfer status snapshot; when absent from the input, records and terminal default
 * to null.
 */
package com.jalnoria.android.p2p.engine.model

import kotlinx.serialization.Serializable

@Serializable
data class StatusResponse(
    val stage: String,
    val records: Long? = null,
    val attachmentBytes: Long,
    val progressRevision: Long,
    val terminal: String? = null,
    val updatedAt: Long,
)
