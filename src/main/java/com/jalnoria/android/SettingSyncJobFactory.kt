/*
 * Dagger assisted factory building a SettingSyncJob for one room and SyncField, with the target,
 * timestamp, phase and accepted version supplied by the caller.
 */
package com.jalnoria.android

import com.jalnoria.android.chat.jobmanager.Job
import com.jalnoria.android.chat.jobs.SettingSyncJob
import com.jalnoria.android.chat.setting.sync.SyncField

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface SettingSyncJobFactory {
    fun create(
        @Assisted parameters: Job.Parameters?,
        @Assisted("roomId") roomId: String,
        @Assisted field: SyncField,
        @Assisted("target") target: Int,
        @Assisted("ts") ts: Long,
        @Assisted phase: SettingSyncJob.Phase,
        @Assisted("acceptedVersion") acceptedVersion: Int,
    ): SettingSyncJob
}
