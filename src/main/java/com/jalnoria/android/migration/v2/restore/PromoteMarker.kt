package com.jalnoria.android.migration.v2.restore

import android.util.Base64
import org.jalnoria.app.database.WCDBKeyManager

/**
 * Record of the staging database's location, its target locations, and its WCDB key. The staging
 * key is stored only in its [WCDBKeyManager.protectKey] form, Base64-encoded.
 */
data class PromoteMarker(
    val stagingDbPath: String,
    val protectedStagingKeyB64: String?,
    val attachmentsStagingDir: String,
    val realDbPath: String,
    val realAttachmentDir: String,
) {
    /** The staging DB's WCDB key, or null when no key was recorded. */
    fun stagingKey(): ByteArray? =
        protectedStagingKeyB64?.let { WCDBKeyManager.unprotectKey(Base64.decode(it, Base64.NO_WRAP)) }

    /**
     * A null staging key stays null through create and makes stagingKey() return null. Both
     * directions use NO_WRAP, so the stored string is one line. Decoding it with other flags could
     * fail to round-trip.
     */
    companion object {
        /** Builds a marker, wrapping the staging key so the raw key is never stored. */
        fun create(
            stagingDbPath: String,
            stagingKey: ByteArray?,
            attachmentsStagingDir: String,
            realDbPath: String,
            realAttachmentDir: String,
        ) = PromoteMarker(
            stagingDbPath = stagingDbPath,
            protectedStagingKeyB64 =
                stagingKey?.let { Base64.encodeToString(WCDBKeyManager.protectKey(it), Base64.NO_WRAP) },
            attachmentsStagingDir = attachmentsStagingDir,
            realDbPath = realDbPath,
            realAttachmentDir = realAttachmentDir,
        )
    }
}
