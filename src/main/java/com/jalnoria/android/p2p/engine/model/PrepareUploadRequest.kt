package com.jalnoria.android.p2p.engine.model

import kotlinx.serialization.Serializable

/**
 * Missing migration or pairToken fields decode to their null defaults.
 */
@Serializable
internal data class PrepareUploadRequest(
    val info: DeviceInfo,
    val files: Map<String, FileMetadata>,
    // Optional; left out of the encoded form when null.
    val migration: MigrationHandshake? = null,
    val pairToken: String? = null
)
