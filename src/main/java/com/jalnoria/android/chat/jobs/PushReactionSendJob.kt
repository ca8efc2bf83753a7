/*
 * Sends a reaction held as a TextMessage. onSend turns it into a data message with
 * DataMessageCreator and sends it to the reaction's forWhat. The whole message is stored as JSON
 * through the forJobs Gson so that its For fields keep their kind. Factory decodes that JSON with
 * the same adapter and hands it to the Hilt assisted factory.
 */
package com.jalnoria.android.chat.jobs

import com.google.gson.Gson
import com.jalnoria.android.PushReactionSendJobFactory
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.jobmanager.Data
import com.jalnoria.android.chat.jobmanager.Job
import com.jalnoria.android.chat.util.DataMessageCreator
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import jalnoria.android.messageserialization.MessageStore
import jalnoria.android.messageserialization.model.TextMessage
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/** Sends an emoji reaction (added or withdrawn) on a message. */
class PushReactionSendJob @AssistedInject constructor(
    @Assisted parameters: Job.Parameters?,
    @Assisted private val reaction: TextMessage,
    private val gson: Gson,
    private val messageSender: NewSignalServiceMessageSender,
    private val dataMessageCreator: DataMessageCreator,
    @Suppress("UNUSED_PARAMETER") messageStore: MessageStore,
    messagingGate: MessagingGate,
) : PushSendJob(parameters ?: sendParameters("send_${reaction.forWhat.id}"), messagingGate) {

    /**
     * Returns KEY, which MessagingPauseJobHold lists among the send jobs held while messaging is
     * paused.
     */
    override val factoryKey: String get() = KEY

    /**
     * forJobs writes the For values inside the TextMessage with their id and type, so they read
     * back as the correct subclass.
     */
    override fun serialize(): Data = Data.Builder().putString(KEY_MESSAGE, gson.forJobs().toJson(reaction)).build()

    override suspend fun onSend() {
        val content = SignalServiceProtos.Content(dataMessage = dataMessageCreator.createDataMessage(reaction))
        // The reaction's own timeStamp is used as the send time; the other send jobs shown stamp
        // the current time instead.
        messageSender.sendContent(reaction.forWhat, content, reaction.timeStamp)
    }

    override fun onFailure() = Unit

    companion object {
        const val KEY = "PushReactionSendJob"
        /**
         * This is internal rather than private, so the key can be read anywhere in the module.
         */
        internal const val KEY_MESSAGE = "message"
    }

    /** Rebuilds the job from its stored data, with the dependencies [entryPoint] gives. */
    class Factory(
        private val entryPoint: () -> EntryPoint = { EntryPointAccessors.fromApplication(ApplicationDependencies.getApplication(), EntryPoint::class.java) },
    ) : Job.Factory<PushReactionSendJob> {
        @dagger.hilt.EntryPoint
        @InstallIn(SingletonComponent::class)
        interface EntryPoint {
            fun pushReactionSendJobFactory(): PushReactionSendJobFactory
            fun gson(): Gson
        }

        // Decoding must also go through forJobs; a plain Gson cannot rebuild the For fields that
        // serialize wrote.
        override fun create(parameters: Job.Parameters, data: Data): PushReactionSendJob {
            val entryPoint = entryPoint()
            return entryPoint.pushReactionSendJobFactory()
                .create(parameters, entryPoint.gson().forJobs().fromJson(data.getString(KEY_MESSAGE), TextMessage::class.java))
        }
    }
}
