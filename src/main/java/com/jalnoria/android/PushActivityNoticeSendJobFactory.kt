/*
 * Dagger generates this factory's implementation, which builds a PushActivityNoticeSendJob from
 * job parameters, a For target and activity notice data, all supplied by the caller rather than
 * the dependency graph.
 */
package com.jalnoria.android

import com.jalnoria.android.chat.jobmanager.Job
import com.jalnoria.android.chat.jobs.PushActivityNoticeSendJob

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.MessageActivityNoticeData

@AssistedFactory
interface PushActivityNoticeSendJobFactory {
    fun create(@Assisted parameters: Job.Parameters, @Assisted target: For, @Assisted noticeData: MessageActivityNoticeData): PushActivityNoticeSendJob
}
