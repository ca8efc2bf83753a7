package com.jalnoria.android.migration.v2.container

import java.io.FileNotFoundException

/**
 * Supplies attachment bytes by content reference.
 */
fun interface AttachmentByteSource {
    /**
     * Opens the attachment bytes for [contentRef].
     */
    @Throws(FileNotFoundException::class)
    fun open(contentRef: String): AttachmentBytes?
}
