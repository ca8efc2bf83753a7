package com.jalnoria.android.migration.v2.container

import com.jalnoria.android.migration.v2.model.NeutralRecord
import java.io.File
import java.io.InputStream

/**
 * Reads a migration container archive and streams its records and attachment bytes.
 */
interface ContainerReader {
    /**
     * Reads only the manifest of the container in [file].
     */
    suspend fun peekManifest(file: File, passphrase: String): ContainerManifest

    /**
     * Opens `file` with [passphrase] and streams each [NeutralRecord] to [onRecord]. Attachment
     * payloads are forwarded to `attachmentTarget`. Returns the container manifest.
     */
    suspend fun read(
        file: File,
        passphrase: String,
        attachmentTarget: AttachmentByteTarget,
        onRecord: suspend (NeutralRecord) -> Unit,
    ): ContainerManifest

    /**
     * Streams records from [source]. Each record arrives via [onRecord]; attachment bytes are
     * forwarded to `attachmentTarget`. [onManifest] receives the container manifest.
     * Returns the container manifest.
     */
    suspend fun readStreaming(
        source: InputStream,
        passphrase: String,
        attachmentTarget: AttachmentByteTarget,
        onManifest: suspend (ContainerManifest) -> Unit = {},
        onRecord: suspend (NeutralRecord) -> Unit,
    ): ContainerManifest
}
