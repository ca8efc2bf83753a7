package com.jalnoria.android.p2p.engine.model

import kotlinx.serialization.Serializable

/** One file announced in prepare-upload; [sha256] is lowercase hex, null when not known up front. */
@Serializable
data class FileMetadata(
    val id: String,
    val fileName: String,
    val size: Long,
    val fileType: String = "application/octet-stream",
    val sha256: String? = null,
)
