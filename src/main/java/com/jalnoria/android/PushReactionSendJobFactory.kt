/*
 * Dagger assisted factory creating a PushReactionSendJob from a caller-supplied TextMessage and
 * job parameters; the job's other constructor dependencies come from the injection graph.
 */
package com.jalnoria.android

import com.jalnoria.android.chat.jobmanager.Job
import com.jalnoria.android.chat.jobs.PushReactionSendJob

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

import jalnoria.android.messageserialization.model.TextMessage

@AssistedFactory
interface PushReactionSendJobFactory {
    fun create(@Assisted parameters: Job.Parameters, @Assisted textMessage: TextMessage): PushReactionSendJob
}
