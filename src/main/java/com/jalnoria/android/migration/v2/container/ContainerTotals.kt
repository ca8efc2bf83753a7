package com.jalnoria.android.migration.v2.container

/**
 * Expected container totals: record count, attachment count and attachment bytes.
 */
data class ContainerTotals(
    val recordCount: Int,
    val attachmentCount: Int,
    val attachmentBytes: Long,
) {
    /** Whether the totals carry real values (any records or attachment bytes). */
    val known: Boolean get() = recordCount > 0 || attachmentBytes > 0L

    /**
     * attachmentCount does not count toward known, so a manifest with zero records and zero
     * attachment bytes yields null even when attachments are listed.
     */
    companion object {
        /** Build from a manifest's sums, or null when the totals are not known. */
        fun fromManifest(manifest: ContainerManifest): ContainerTotals? =
            ContainerTotals(
                recordCount = manifest.recordCount,
                attachmentCount = manifest.attachmentCount,
                attachmentBytes = manifest.attachmentBytes,
            ).takeIf { it.known }
    }
}
