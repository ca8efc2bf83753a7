/*
 * Dagger assisted factory for PushTextSendJob, where every parameter of create is supplied by the
 * caller.
 */
package com.jalnoria.android

import com.jalnoria.android.chat.jobmanager.Job
import com.jalnoria.android.chat.jobs.PushTextSendJob
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessage

import dagger.assisted.AssistedFactory

import jalnoria.android.messageserialization.model.TextMessage

@AssistedFactory
interface PushTextSendJobFactory {
    /**
     * Kotlin callers may omit notification, and it then defaults to null.
     */
    fun create(parameters: Job.Parameters, textMessage: TextMessage, notification: OutgoingPushMessage.Notification? = null): PushTextSendJob
}
