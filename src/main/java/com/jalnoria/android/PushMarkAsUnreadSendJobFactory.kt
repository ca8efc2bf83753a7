/*
 * Dagger assisted factory that builds a PushMarkAsUnreadSendJob from job parameters plus a room
 * id, a group switch and an integer flag, all supplied by the caller.
 */
package com.jalnoria.android

import com.jalnoria.android.chat.jobmanager.Job
import com.jalnoria.android.chat.jobs.PushMarkAsUnreadSendJob

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface PushMarkAsUnreadSendJobFactory {
    fun create(
        @Assisted parameters: Job.Parameters,
        @Assisted("roomId") roomId: String,
        @Assisted("isGroup") isGroup: Boolean,
        @Assisted("flag") flag: Int,
    ): PushMarkAsUnreadSendJob
}
