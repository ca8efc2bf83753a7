/*
 * Turns a ProgressReporter into a suspend (NeutralRecord) -> Unit function that makes one
 * recordDone call per invocation.
 */
package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.migration.v2.container.ProgressReporter
import com.jalnoria.android.migration.v2.model.NeutralRecord

/**
 * Reports each record passed to it to [ProgressReporter.recordDone].
 */
internal class RecordDoneCounter(
    private val reporter: ProgressReporter,
) : suspend (NeutralRecord) -> Unit {
    override suspend fun invoke(record: NeutralRecord) {
        // The record's contents are ignored; only the call itself counts toward progress.
        reporter.recordDone()
    }
}
