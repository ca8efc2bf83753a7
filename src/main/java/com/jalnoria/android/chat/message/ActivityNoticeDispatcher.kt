package com.jalnoria.android.chat.message

import com.jalnoria.android.PushActivityNoticeSendJobFactory
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.jobs.PushSendJob
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.MessageActivityNoticeData
import javax.inject.Inject
import javax.inject.Singleton

/** Tells a conversation about what was done with its messages, e.g. that they were copied. */
@Singleton
class ActivityNoticeDispatcher @Inject constructor(private val factory: PushActivityNoticeSendJobFactory) {

    /** One notice per copied message, named by its timestamp. */
    fun sendCopyNotice(conversation: For, timestamps: List<Long>) {
        timestamps.forEach { ts ->
            ApplicationDependencies.getJobManager().add(
                factory.create(PushSendJob.sendParameters("notice_${conversation.id}"), conversation, MessageActivityNoticeData(TYPE_COPY, ts.toString(), ts))
            )
        }
    }

    companion object {
        const val TYPE_COPY = 1
    }
}
