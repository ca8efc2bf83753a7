/*
 * Sends a screenshot notice through the gated, login-checked run of PushSendJob. On each attempt,
 * onSend writes a pending row, builds the outgoing content from the message, sends it and then
 * records the sent state through rowWriter.markSent. onFailure hands the same message to
 * rowWriter.withdraw. The message is the only state the job stores. Factory parses it back with
 * the same gson.forJobs() setup and builds the job through a Hilt entry point.
 */
package com.jalnoria.android.chat.jobs

import com.google.gson.Gson
import com.jalnoria.android.PushScreenShotSendJobFactory
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.chat.common.SendType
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
import jalnoria.android.messageserialization.model.TextMessage
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/** Sends a screenshot notice: its local row is kept pending, marked sent with the server's time, or withdrawn. */
class PushScreenShotSendJob @AssistedInject constructor(
    @Assisted parameters: Job.Parameters?,
    @Assisted private val message: TextMessage,
    private val messageSender: NewSignalServiceMessageSender,
    private val dataMessageCreator: DataMessageCreator,
    private val rowWriter: ScreenShotRowWriter,
    private val gson: Gson,
    messagingGate: MessagingGate,
) : PushSendJob(parameters ?: sendParameters("send_${message.forWhat.id}"), messagingGate) {

    override val factoryKey: String get() = KEY

    /**
     * Factory.create reads this value under the same key and with the same gson.forJobs() setup,
     * so the two must change together.
     */
    override fun serialize(): Data = Data.Builder().putString(KEY_MESSAGE, gson.forJobs().toJson(message)).build()

    override suspend fun onSend() {
        // This runs on every attempt before anything goes to the server, including attempts
        // PushSendJob retries after an IOException.
        rowWriter.insertPending(message)
        val content = SignalServiceProtos.Content(dataMessage = dataMessageCreator.createDataMessage(message))
        val response = messageSender.sendContent(message.forWhat, content, message.timeStamp)
        // Only a positive server time replaces the shown time. A response carrying 0 leaves
        // systemShowTimestamp as it was.
        if (response.serverTimestamp > 0) message.systemShowTimestamp = response.serverTimestamp
        // The state is set on the message first, so markSent writes the row with the Sent value
        // and any new server time.
        message.sendType = SendType.Sent.rawValue
        rowWriter.markSent(message)
    }

    override fun onFailure() = rowWriter.withdraw(message)

    companion object {
        const val KEY = "PushScreenShotSendJob"
        private const val KEY_MESSAGE = "message"
    }

    /** Rebuilds the job from its stored data, with the dependencies [entryPoint] gives. */
    class Factory(
        private val entryPoint: () -> FactoryEntryPoint = { EntryPointAccessors.fromApplication(ApplicationDependencies.getApplication(), FactoryEntryPoint::class.java) },
    ) : Job.Factory<PushScreenShotSendJob> {
        @dagger.hilt.EntryPoint
        @InstallIn(SingletonComponent::class)
        interface FactoryEntryPoint {
            fun pushScreenShotSendJobFactory(): PushScreenShotSendJobFactory
            fun gson(): Gson
        }

        // The entry point is resolved on each call. The stored parameters are passed in, so the
        // constructor does not fall back to sendParameters.
        override fun create(parameters: Job.Parameters, data: Data): PushScreenShotSendJob {
            val entryPoint = entryPoint()
            return entryPoint.pushScreenShotSendJobFactory()
                .create(parameters, entryPoint.gson().forJobs().fromJson(data.getString(KEY_MESSAGE), TextMessage::class.java))
        }
    }
}
