package com.jalnoria.android.migration.v2.container

import com.jalnoria.android.migration.v2.model.NeutralRecord
import kotlinx.coroutines.flow.Flow

/**
 * Writes a full container archive.
 */
interface ContainerWriter {
    /**
     * Consumes records from the flow and writes them to [sink], taking attachment payloads from
     * [attachmentBytes]. Returns the manifest of the written container.
     */
    suspend fun write(
        records: Flow<NeutralRecord>,
        sink: ArchiveSink,
        passphrase: String,
        attachmentBytes: AttachmentByteSource,
        sourceAccount: String,
        sourceAppVersion: String,
        totals: ContainerTotals? = null,
        beforeFinalize: (suspend () -> Unit)? = null,
    ): ContainerManifest
}
