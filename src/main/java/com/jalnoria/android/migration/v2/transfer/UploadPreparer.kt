package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.p2p.android.client.SenderHttpClient
import com.jalnoria.android.p2p.engine.model.DeviceInfo
import com.jalnoria.android.p2p.engine.model.FileMetadata
import com.jalnoria.android.p2p.engine.model.MigrationHandshake
import com.jalnoria.android.p2p.engine.model.PrepareUploadResponse
import com.jalnoria.android.p2p.engine.model.QrPayload

/**
 * Asks the receiver to prepare an upload of [meta] under [fileId], using the
 * target's pin and the migration handshake.
 */
internal class UploadPreparer(
    private val client: SenderHttpClient,
    private val self: DeviceInfo,
    private val fileId: String,
    private val meta: FileMetadata,
    private val target: QrPayload,
    private val handshake: MigrationHandshake?,
) {
    /**
     * A single-entry map keyed by fileId asks the receiver to prepare only this file. The pin
     * comes from target, not from self.
     */
    suspend fun prepare(): PrepareUploadResponse =
        client.prepareUpload(self, mapOf(fileId to meta), target.pin, handshake)
}
