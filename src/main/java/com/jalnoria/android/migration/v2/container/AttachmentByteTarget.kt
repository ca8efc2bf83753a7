package com.jalnoria.android.migration.v2.container

import java.io.OutputStream

/**
 * Receives attachment bytes by content reference.
 */
fun interface AttachmentByteTarget {
    /**
     * Opens a stream that receives the bytes of the attachment [contentRef], whose declared length
     * is [declaredLength].
     */
    fun openForRef(contentRef: String, declaredLength: Long): OutputStream?
}
