package com.jalnoria.android.chat.jobs

import com.google.gson.Gson
import com.jalnoria.android.PushTextSendJobFactory
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.utils.RecallResultTracker
import com.jalnoria.android.base.utils.RoomChangeTracker
import com.jalnoria.android.base.utils.RoomChangeType
import com.jalnoria.android.chat.common.SendType
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.group.GroupUtil
import com.jalnoria.android.chat.jobmanager.Data
import com.jalnoria.android.chat.jobmanager.Job
import com.jalnoria.android.chat.message.LocalMessageCreator
import com.jalnoria.android.chat.util.DataMessageCreator
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessage
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import jalnoria.android.messageserialization.MessageStore
import jalnoria.android.messageserialization.model.TextMessage
import org.jalnoria.app.database.deleteMessage
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.replaceAttachments
import org.jalnoria.app.database.wcdb
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/**
 * Sends a text message (also a reaction or recall carried as one) to its conversation. A message
 * shown as a bubble is stored, sending, when the job is added and marked sent, or failed once the
 * job gives up; a recall reports whether it went out to whoever waits on it.
 */
class PushTextSendJob @AssistedInject constructor(
    @Assisted parameters: Job.Parameters?,
    @Assisted private val textMessage: TextMessage,
    @Assisted private val notification: OutgoingPushMessage.Notification?,
    private val gson: Gson,
    private val messageSender: NewSignalServiceMessageSender,
    private val dataMessageCreator: DataMessageCreator,
    @Suppress("UNUSED_PARAMETER") localMessageCreator: LocalMessageCreator,
    private val messageStore: MessageStore,
    @Suppress("UNUSED_PARAMETER") groupUtil: GroupUtil,
    messagingGate: MessagingGate,
) : PushSendJob(parameters ?: sendParameters("send_${textMessage.forWhat.id}"), messagingGate) {

    override val factoryKey: String get() = KEY

    private val isBubble: Boolean get() = textMessage.reactions.isNullOrEmpty() && textMessage.recall == null

    override fun serialize(): Data = Data.Builder()
        .putString(KEY_MESSAGE, gson.forJobs().toJson(textMessage))
        .putString(KEY_NOTIFICATION, notification?.let { gson.toJson(it) })
        .build()

    /** The bubble is stored from the moment it is queued, so the conversation, which reloads from the store, keeps showing it. */
    override fun onAdded() {
        if (!isBubble) return
        messageStore.putWhenNonExist(textMessage)
        RoomChangeTracker.trackRoom(textMessage.forWhat.id, RoomChangeType.MESSAGE)
    }

    override suspend fun onSend() {
        // Attachments go up first, so the stored message and the one sent name the server's copy.
        messageSender.uploadAttachments(textMessage.attachment)
        if (isBubble && !textMessage.attachment.isNullOrEmpty()) wcdb.replaceAttachments(textMessage)
        val content = SignalServiceProtos.Content(dataMessage = dataMessageCreator.createDataMessage(textMessage))
        messageSender.sendContent(textMessage.forWhat, content, textMessage.timeStamp, notification)
    }

    override fun onSent() {
        if (textMessage.recall != null) {
            // The recall reuses the recalled message's id: once it went out, that message goes here too.
            wcdb.message.getFirstObject(DBMessageModel.id.eq(textMessage.id))?.let(wcdb::deleteMessage)
            messageStore.refreshRoomPreview(textMessage.forWhat.id)
            RoomChangeTracker.trackRoom(textMessage.forWhat.id, RoomChangeType.REFRESH)
            RecallResultTracker.emitResult(textMessage.id, true)
        }
        if (isBubble) messageStore.updateSendType(textMessage.forWhat.id, textMessage.id, SendType.Sent.rawValue)
    }

    override fun onFailure() {
        if (textMessage.recall != null) RecallResultTracker.emitResult(textMessage.id, false)
        if (isBubble) messageStore.updateSendType(textMessage.forWhat.id, textMessage.id, SendType.SentFailed.rawValue)
    }

    companion object {
        const val KEY = "PushTextSendJob"
        private const val KEY_MESSAGE = "message"
        private const val KEY_NOTIFICATION = "notification"
    }

    /** Rebuilds the job from its stored data, with the dependencies [entryPoint] gives. */
    class Factory(
        private val entryPoint: () -> EntryPoint = { EntryPointAccessors.fromApplication(ApplicationDependencies.getApplication(), EntryPoint::class.java) },
    ) : Job.Factory<PushTextSendJob> {
        @dagger.hilt.EntryPoint
        @InstallIn(SingletonComponent::class)
        interface EntryPoint {
            fun pushTextSendJobFactory(): PushTextSendJobFactory
            fun gson(): Gson
        }

        override fun create(parameters: Job.Parameters, data: Data): PushTextSendJob {
            val entryPoint = entryPoint()
            val gson = entryPoint.gson()
            return entryPoint.pushTextSendJobFactory().create(
                parameters,
                gson.forJobs().fromJson(data.getString(KEY_MESSAGE), TextMessage::class.java),
                data.getString(KEY_NOTIFICATION)?.let { gson.fromJson(it, OutgoingPushMessage.Notification::class.java) },
            )
        }
    }
}
