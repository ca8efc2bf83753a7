/*
 * Suspend callback run once per decoded record, forwarding each record unchanged to the importer's
 * onRecord.
 */
package com.jalnoria.android.migration.v2.restore

import com.jalnoria.android.migration.v2.importer.NeutralImporter
import com.jalnoria.android.migration.v2.model.NeutralRecord
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

// Per-record collector: hands each decoded record to the importer.
internal class ImportRecordCollector(private val importer: NeutralImporter) : suspend (NeutralRecord) -> Unit {
  public override suspend operator fun invoke(record: NeutralRecord) {
    // Throws CancellationException before importing if the coroutine was cancelled, so no further
    // records land.
    currentCoroutineContext().ensureActive()
    importer.onRecord(record)
  }
}
