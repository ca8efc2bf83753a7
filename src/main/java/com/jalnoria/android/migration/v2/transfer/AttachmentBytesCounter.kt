/*
 * Wraps a ProgressReporter as a plain (Long) -> Unit function, so callers that only accept a
 * byte-count callback still reach the reporter.
 */
package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.migration.v2.container.ProgressReporter

/**
 * Forwards attachment byte counts to [ProgressReporter.attachmentBytes].
 */
internal class AttachmentBytesCounter(
    private val reporter: ProgressReporter,
) : (Long) -> Unit {
    override fun invoke(bytes: Long) {
        reporter.attachmentBytes(bytes)
    }
}
