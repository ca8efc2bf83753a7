/*
 * Wraps the orchestrator's cleanupWork as a function value, passing the possibly null file
 * through.
 */
package com.jalnoria.android.migration.v2.restore

import java.io.File

internal class CleanupWorkForwarder(private val receiver: RestoreOrchestrator) : Function1<File?, Unit> {
    override fun invoke(work: File?) {
        receiver.cleanupWork(work)
    }
}
