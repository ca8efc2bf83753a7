/*
 * Sends read state for one conversation: a receipt to the sender's account, a sync to this
 * account's own devices, or both, as the two flags choose. Both sends share a single timestamp
 * taken at the start of onSend. The job stores every field; lists and the read position are stored
 * as Gson JSON and the mode as its number. Factory decodes them in the same shapes and passes them
 * to the Hilt assisted factory, which adds the sender, Gson and messaging gate.
 */
package com.jalnoria.android.chat.jobs

import com.google.gson.Gson
import com.jalnoria.android.PushReadReceiptSendJobFactory
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.jobmanager.Data
import com.jalnoria.android.chat.jobmanager.Job
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import jalnoria.android.messageserialization.For
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/**
 * Tells [recipientId] that its messages sent at [messageSentTimestamps] were read (when
 * [sendReceiptToSender]), and this account's other devices how far it has read (when [sendSyncToSelf]).
 */
class PushReadReceiptSendJob @AssistedInject constructor(
    @Assisted parameters: Job.Parameters?,
    @Assisted("recipientId") private val recipientId: String,
    @Assisted private val messageSentTimestamps: List<Long>,
    @Assisted private val readPosition: SignalServiceProtos.ReadPosition,
    @Assisted private val mode: SignalServiceProtos.Mode,
    @Assisted("conversationId") private val conversationId: String,
    @Assisted("sendReceiptToSender") private val sendReceiptToSender: Boolean,
    @Assisted("sendSyncToSelf") private val sendSyncToSelf: Boolean,
    private val messageSender: NewSignalServiceMessageSender,
    private val gson: Gson,
    messagingGate: MessagingGate,
) : PushSendJob(parameters ?: sendParameters("receipt_$conversationId"), messagingGate) {

    /**
     * Returns KEY, which MessagingPauseJobHold lists among the send jobs held while messaging is
     * paused.
     */
    override val factoryKey: String get() = KEY

    /**
     * The timestamps and read position are stored as JSON and the mode as its protobuf number;
     * Factory.create must decode them in exactly these shapes.
     */
    override fun serialize(): Data = Data.Builder()
        .putString(KEY_RECIPIENT, recipientId)
        .putString(KEY_TIMESTAMPS, gson.toJson(messageSentTimestamps))
        .putString(KEY_READ_POSITION, gson.toJson(readPosition))
        .putInt(KEY_MODE, mode.number)
        .putString(KEY_CONVERSATION, conversationId)
        .putBoolean(KEY_TO_SENDER, sendReceiptToSender)
        .putBoolean(KEY_TO_SELF, sendSyncToSelf)
        .build()

    override suspend fun onSend() {
        // One timestamp serves both sends, so the receipt and the sync carry the same send time.
        val now = System.currentTimeMillis()
        // With both flags false, onSend sends nothing and returns normally.
        if (sendReceiptToSender) {
            // The receipt lists every timestamp along with the position and mode given to the job.
            val receipt = SignalServiceProtos.ReceiptMessage(messageSentTimestamps, readPosition, mode)
            messageSender.sendContent(For.Account(recipientId), SignalServiceProtos.Content(receiptMessage = receipt), now)
        }
        if (sendSyncToSelf) {
            val sync = SignalServiceProtos.SyncMessage(
                read = messageSentTimestamps.map { SignalServiceProtos.SyncMessage.Read(recipientId, it) },
                readPosition = readPosition,
            )
            // Addressed to this account's own id, so the sync reaches its other devices.
            messageSender.sendContent(For.Account(globalServices.myId), SignalServiceProtos.Content(syncMessage = sync), now)
        }
    }

    override fun onFailure() = Unit

    companion object {
        /**
         * MessagingPauseJobHold.SEND_JOB_KEYS matches on this exact string, so renaming it means
         * changing that set too.
         */
        const val KEY = "PushReadReceiptSendJob"
        private const val KEY_RECIPIENT = "recipient"
        private const val KEY_TIMESTAMPS = "timestamps"
        private const val KEY_READ_POSITION = "read_position"
        private const val KEY_MODE = "mode"
        private const val KEY_CONVERSATION = "conversation"
        private const val KEY_TO_SENDER = "to_sender"
        private const val KEY_TO_SELF = "to_self"
    }

    /** Rebuilds the job from its stored data, with the dependencies [entryPoint] gives. */
    class Factory(
        private val entryPoint: () -> EntryPoint = { EntryPointAccessors.fromApplication(ApplicationDependencies.getApplication(), EntryPoint::class.java) },
    ) : Job.Factory<PushReadReceiptSendJob> {
        @dagger.hilt.EntryPoint
        @InstallIn(SingletonComponent::class)
        interface EntryPoint {
            fun pushReadReceiptSendJobFactory(): PushReadReceiptSendJobFactory
            fun gson(): Gson
        }

        override fun create(parameters: Job.Parameters, data: Data): PushReadReceiptSendJob {
            val entryPoint = entryPoint()
            val gson = entryPoint.gson()
            // Timestamps are decoded as an Array<Long> and copied into a list, the read position
            // through the same Gson, and the mode through forNumber; a missing recipient or
            // conversation throws IllegalArgumentException.
            return entryPoint.pushReadReceiptSendJobFactory().create(
                parameters,
                recipientId = requireNotNull(data.getString(KEY_RECIPIENT)),
                messageSentTimestamps = gson.fromJson(data.getString(KEY_TIMESTAMPS), Array<Long>::class.java).toList(),
                readPosition = gson.fromJson(data.getString(KEY_READ_POSITION), SignalServiceProtos.ReadPosition::class.java),
                mode = SignalServiceProtos.Mode.forNumber(data.getInt(KEY_MODE)),
                conversationId = requireNotNull(data.getString(KEY_CONVERSATION)),
                sendReceiptToSender = data.getBoolean(KEY_TO_SENDER),
                sendSyncToSelf = data.getBoolean(KEY_TO_SELF),
            )
        }
    }
}
