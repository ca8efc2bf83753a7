package com.jalnoria.android.chat.jobs

import com.google.gson.Gson
import com.jalnoria.android.PushActivityNoticeSendJobFactory
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.jobmanager.Data
import com.jalnoria.android.chat.jobmanager.Job
import com.jalnoria.android.chat.message.LocalMessageCreator
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.MessageActivityNoticeData
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/** Tells [target] about an activity on one of its messages (e.g. it was copied or viewed). */
class PushActivityNoticeSendJob @AssistedInject constructor(
    @Assisted parameters: Job.Parameters?,
    @Assisted private val target: For,
    @Assisted private val noticeData: MessageActivityNoticeData,
    private val messageSender: NewSignalServiceMessageSender,
    @Suppress("UNUSED_PARAMETER") localMessageCreator: LocalMessageCreator,
    private val gson: Gson,
    messagingGate: MessagingGate,
) : PushSendJob(parameters ?: sendParameters("notice_${target.id}"), messagingGate) {

    override val factoryKey: String get() = KEY

    override fun serialize(): Data = Data.Builder()
        .putString(KEY_TARGET, gson.forJobs().toJson(target, For::class.java))
        .putString(KEY_NOTICE, gson.toJson(noticeData))
        .build()

    override suspend fun onSend() {
        val notice = SignalServiceProtos.NoticeMessage(activity = noticeData)
        messageSender.sendContent(target, SignalServiceProtos.Content(noticeMessage = notice), System.currentTimeMillis())
    }

    override fun onFailure() = Unit

    companion object {
        const val KEY = "PushActivityNoticeSendJob"
        private const val KEY_TARGET = "target"
        private const val KEY_NOTICE = "notice"
    }

    /** Rebuilds the job from its stored data, with the dependencies [entryPoint] gives. */
    class Factory(
        private val entryPoint: () -> EntryPoint = { EntryPointAccessors.fromApplication(ApplicationDependencies.getApplication(), EntryPoint::class.java) },
    ) : Job.Factory<PushActivityNoticeSendJob> {
        @dagger.hilt.EntryPoint
        @InstallIn(SingletonComponent::class)
        interface EntryPoint {
            fun pushActivityNoticeSendJobFactory(): PushActivityNoticeSendJobFactory
            fun gson(): Gson
        }

        override fun create(parameters: Job.Parameters, data: Data): PushActivityNoticeSendJob {
            val entryPoint = entryPoint()
            val gson = entryPoint.gson()
            return entryPoint.pushActivityNoticeSendJobFactory().create(
                parameters,
                gson.forJobs().fromJson(data.getString(KEY_TARGET), For::class.java),
                gson.fromJson(data.getString(KEY_NOTICE), MessageActivityNoticeData::class.java),
            )
        }
    }
}
