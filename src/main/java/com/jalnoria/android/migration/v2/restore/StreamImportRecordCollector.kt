package com.jalnoria.android.migration.v2.restore

import com.jalnoria.android.migration.v2.container.ProgressReporter
import com.jalnoria.android.migration.v2.importer.NeutralImporter
import com.jalnoria.android.migration.v2.model.NeutralRecord
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

// Per-record collector for the streaming import: hands each record to the importer and reports progress.
internal class StreamImportRecordCollector(private val importer: NeutralImporter, private val progress: ProgressReporter, private val sinceStorageCheck: Ref.IntRef, private val storageGuard: StorageGuard?) : suspend (NeutralRecord) -> Unit {
  public override suspend operator fun invoke(record: NeutralRecord) {
    // Cancellation is checked before every record, so a cancelled import stops between records.
    currentCoroutineContext().ensureActive()
    importer.onRecord(record)
    progress.recordDone()
    // Re-check disk headroom every 2000 records. No-op without a guard.
    sinceStorageCheck.element++
    if (sinceStorageCheck.element >= 2000) {
      // The counter resets before the check, so a failing check still starts a fresh 2000-record
      // window.
      sinceStorageCheck.element = 0
      storageGuard?.requireHeadroom("import")
    }
  }
}
