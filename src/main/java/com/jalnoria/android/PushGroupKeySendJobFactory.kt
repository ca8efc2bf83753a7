/*
 * Dagger assisted factory producing a PushGroupKeySendJob from arguments supplied by the caller.
 */
package com.jalnoria.android

import com.jalnoria.android.chat.jobmanager.Job
import com.jalnoria.android.chat.jobs.PushGroupKeySendJob

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface PushGroupKeySendJobFactory {
    /**
     * The two String arguments need distinct identifiers, and each must match the identifier on
     * the job constructor's parameter.
     */
    fun create(@Assisted parameters: Job.Parameters, @Assisted("gid") gid: String, @Assisted("recipientId") recipientId: String, @Assisted("isBroadcast") isBroadcast: Boolean): PushGroupKeySendJob
}
