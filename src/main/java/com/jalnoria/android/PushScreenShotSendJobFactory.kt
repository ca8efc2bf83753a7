/*
 * Dagger assisted factory creating a PushScreenShotSendJob from the caller's job parameters and
 * TextMessage; its other constructor dependencies are supplied by injection.
 */
package com.jalnoria.android

import com.jalnoria.android.chat.jobmanager.Job
import com.jalnoria.android.chat.jobs.PushScreenShotSendJob

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

import jalnoria.android.messageserialization.model.TextMessage

@AssistedFactory
interface PushScreenShotSendJobFactory {
    fun create(@Assisted parameters: Job.Parameters, @Assisted textMessage: TextMessage): PushScreenShotSendJob
}
