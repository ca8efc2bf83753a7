package com.jalnoria.android.migration.v2.restore

import java.io.File

/**
 * Function reference to the orchestrator's cleanupWork. The directory argument may be null.
 */
internal class RestoreOrchestratorDefaultCommitTail2(private val receiver: RestoreOrchestrator) : Function1<File?, Unit> {
    override fun invoke(p0: File?) {
        receiver.cleanupWork(p0)
    }
}
