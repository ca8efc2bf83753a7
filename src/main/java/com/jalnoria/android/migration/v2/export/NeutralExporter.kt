package com.jalnoria.android.migration.v2.export

import com.jalnoria.android.migration.v2.container.AttachmentByteSource
import com.jalnoria.android.migration.v2.container.ContainerTotals
import com.jalnoria.android.migration.v2.model.NeutralRecord
import kotlinx.coroutines.flow.Flow

/** Reads the local history as neutral records, with the attachment bytes they reference. */
interface NeutralExporter {
    fun export(): Flow<NeutralRecord>

    suspend fun preCount(): ContainerTotals

    suspend fun estimateCarriedAttachmentBytes(): Long

    fun attachmentByteSource(): AttachmentByteSource
}
