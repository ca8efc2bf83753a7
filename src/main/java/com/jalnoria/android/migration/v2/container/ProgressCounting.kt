package com.jalnoria.android.migration.v2.container

/**
 * Opens an attachment source whose streams report every byte their caller reads
 * to [onBytes], so attachment progress moves while a file is still streaming.
 */
internal fun AttachmentByteSource.counting(onBytes: (Long) -> Unit): AttachmentByteSource =
    AttachmentByteSource { contentRef ->
        open(contentRef)?.let { bytes ->
            AttachmentBytes(bytes.length, CountingInputStream(bytes.stream, onBytes))
        }
    }
