package com.jalnoria.android.migration.v2.container

/** Container-level metadata about the archive as a whole. */
data class ContainerManifest(
    val bodyFormatVersion: Int,
    val encoding: String,
    val createdAt: Long,
    val recordCount: Int,
    val attachmentCount: Int,
    /** Total bytes of attachment payload inside this container. */
    val attachmentBytes: Long = 0L,
    val sourceAccount: String,
    val sourcePlatform: String,
    val sourceAppVersion: String,
    /** Format version written by the container writer (e.g. "1.0"). */
    val formatVersion: String,
    /** Record types the source declares it emitted; empty when none are declared. */
    val sourceCapabilities: List<String> = emptyList(),
)
