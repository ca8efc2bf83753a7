/*
 * Sends a notice about activity on a message. PushNoticeSendJob supplies the queue, the stored
 * form and the sending, and this class only places the data in the activity field of a
 * NoticeMessage. Factory rebuilds the job through Hilt: it decodes the target and notice with
 * stored, then passes them to the assisted factory, which adds the injected sender, Gson and
 * messaging gate.
 */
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
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.MessageActivityNoticeData
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/** Tells [target] about an activity on one of its messages (e.g. it was copied or viewed). */
class PushActivityNoticeSendJob @AssistedInject constructor(
    @Assisted parameters: Job.Parameters?,
    @Assisted target: For,
    @Assisted noticeData: MessageActivityNoticeData,
    messageSender: NewSignalServiceMessageSender,
    @Suppress("UNUSED_PARAMETER") localMessageCreator: LocalMessageCreator,
    gson: Gson,
    messagingGate: MessagingGate,
) : PushNoticeSendJob<MessageActivityNoticeData>(parameters, target, noticeData, messageSender, gson, messagingGate) {

    /**
     * Returns KEY, which MessagingPauseJobHold lists among the send jobs that are held while
     * messaging is paused.
     */
    override val factoryKey: String get() = KEY

    /**
     * The notice data is carried in the activity field of the notice message.
     */
    override fun noticeOf(data: MessageActivityNoticeData) = SignalServiceProtos.NoticeMessage(activity = data)

    companion object {
        // MessagingPauseJobHold.SEND_JOB_KEYS matches on this exact string, so renaming it means
        // updating that set too.
        const val KEY = "PushActivityNoticeSendJob"
    }

    /** Rebuilds the job from its stored data, with the dependencies [entryPoint] gives. */
    class Factory(
        private val entryPoint: () -> FactoryEntryPoint = { EntryPointAccessors.fromApplication(ApplicationDependencies.getApplication(), FactoryEntryPoint::class.java) },
    ) : Job.Factory<PushActivityNoticeSendJob> {
        // Supplies the assisted factory and the Gson that stored needs; the default lambda fetches
        // it from the application on each create call.
        @EntryPoint
        @InstallIn(SingletonComponent::class)
        interface FactoryEntryPoint {
            fun pushActivityNoticeSendJobFactory(): PushActivityNoticeSendJobFactory
            fun gson(): Gson
        }

        override fun create(parameters: Job.Parameters, data: Data): PushActivityNoticeSendJob {
            val entryPoint = entryPoint()
            // Decoding uses the same Gson as serialize, with forJobs applied inside stored only
            // for the target.
            val (target, notice) = stored(entryPoint.gson(), data, MessageActivityNoticeData::class.java)
            // The assisted factory fills in the sender, Gson and gate; only the parameters, target
            // and notice come from storage.
            return entryPoint.pushActivityNoticeSendJobFactory().create(parameters, target, notice)
        }
    }
}
