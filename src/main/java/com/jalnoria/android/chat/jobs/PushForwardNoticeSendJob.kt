/*
 * Sends a notice that messages were forwarded to a target. PushNoticeSendJob handles the queue,
 * the stored form and the sending; this class only places the data in the forward field of a
 * NoticeMessage. Factory rebuilds the job from storage by decoding the target and notice with
 * stored, then hands both to the Hilt assisted factory together with the job parameters.
 */
package com.jalnoria.android.chat.jobs

import com.google.gson.Gson
import com.jalnoria.android.PushForwardNoticeSendJobFactory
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
import jalnoria.android.messageserialization.model.ForwardNoticeData
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/** Tells [target] about messages forwarded to it: from where, how many, and how they were combined. */
class PushForwardNoticeSendJob @AssistedInject constructor(
    @Assisted parameters: Job.Parameters?,
    @Assisted target: For,
    @Assisted noticeData: ForwardNoticeData,
    messageSender: NewSignalServiceMessageSender,
    @Suppress("UNUSED_PARAMETER") localMessageCreator: LocalMessageCreator,
    gson: Gson,
    messagingGate: MessagingGate,
) : PushNoticeSendJob<ForwardNoticeData>(parameters, target, noticeData, messageSender, gson, messagingGate) {

    /**
     * Returns KEY, which MessagingPauseJobHold counts among the send jobs held while messaging is
     * paused.
     */
    override val factoryKey: String get() = KEY

    /**
     * The forward data is carried in the forward field of the notice message.
     */
    override fun noticeOf(data: ForwardNoticeData) = SignalServiceProtos.NoticeMessage(forward = data)

    companion object {
        // MessagingPauseJobHold.SEND_JOB_KEYS matches on this exact string, so renaming it means
        // updating that set as well.
        const val KEY = "PushForwardNoticeSendJob"
    }

    /** Rebuilds the job from its stored data, with the dependencies [entryPoint] gives. */
    class Factory(
        private val entryPoint: () -> FactoryEntryPoint = { EntryPointAccessors.fromApplication(ApplicationDependencies.getApplication(), FactoryEntryPoint::class.java) },
    ) : Job.Factory<PushForwardNoticeSendJob> {
        // Supplies the assisted factory and Gson; the default lambda looks it up from the
        // application on every create call.
        @EntryPoint
        @InstallIn(SingletonComponent::class)
        interface FactoryEntryPoint {
            fun pushForwardNoticeSendJobFactory(): PushForwardNoticeSendJobFactory
            fun gson(): Gson
        }

        override fun create(parameters: Job.Parameters, data: Data): PushForwardNoticeSendJob {
            val entryPoint = entryPoint()
            // Reads what PushNoticeSendJob.serialize stored, decoding the target with forJobs and
            // the notice as ForwardNoticeData.
            val (target, notice) = stored(entryPoint.gson(), data, ForwardNoticeData::class.java)
            // Only the parameters, target and notice come from storage; the factory injects the
            // rest.
            return entryPoint.pushForwardNoticeSendJobFactory().create(parameters, target, notice)
        }
    }
}
