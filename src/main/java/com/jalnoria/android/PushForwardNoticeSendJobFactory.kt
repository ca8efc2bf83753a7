/*
 * Dagger generates this factory's implementation; create passes the caller's job parameters, For
 * target and forward notice data into a new PushForwardNoticeSendJob, while other constructor
 * dependencies are injected.
 */
package com.jalnoria.android

import com.jalnoria.android.chat.jobmanager.Job
import com.jalnoria.android.chat.jobs.PushForwardNoticeSendJob

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.ForwardNoticeData

@AssistedFactory
interface PushForwardNoticeSendJobFactory {

    fun create(@Assisted parameters: Job.Parameters, @Assisted target: For, @Assisted noticeData: ForwardNoticeData): PushForwardNoticeSendJob
}
