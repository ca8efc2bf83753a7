package com.jalnoria.android.migration.v2.restore

import com.jalnoria.android.p2p.engine.session.TransferProgressReporter

// Function reference forwarding the importer's imported-record count to the transfer progress reporter.
internal class ImportedCountForwarder(private val receiver: TransferProgressReporter) : Function1<Long, Unit> {
  /**
   * The imported count passes unchanged to recordsImported.
   */
  public override fun invoke(imported: Long) {
    receiver.recordsImported(imported)
  }
}
