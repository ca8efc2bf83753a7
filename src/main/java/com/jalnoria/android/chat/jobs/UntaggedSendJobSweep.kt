package com.jalnoria.android.chat.jobs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.AppStateKeys
import com.jalnoria.android.chat.jobmanager.JobStartupTask
import com.jalnoria.android.chat.jobmanager.StoredJobs

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.first

/** Fails, once, the stored send jobs that have no creator login. */
@Singleton
class UntaggedSendJobSweep @Inject constructor(
    private val appState: DataStore<Preferences>
) : JobStartupTask {

    override suspend fun run(jobs: StoredJobs) {
        // A flag that is missing or false counts as not swept yet.
        if (appState.data.first()[AppStateKeys.UNTAGGED_SEND_JOBS_SWEPT] == true) return

        // Only send-job keys without a creator login fail; failed holds how many.
        val failed = jobs.failMatching { spec, creatorLogin ->
            spec.factoryKey in MessagingPauseJobHold.SEND_JOB_KEYS && creatorLogin == null
        }

        // Set after the sweep, so a crash in between runs the sweep again.
        appState.edit { it[AppStateKeys.UNTAGGED_SEND_JOBS_SWEPT] = true }
        L.i { "[MigrationPause] event=untagged_sends_failed count=$failed" }
    }
}
