/*
 * Syncs a room's unread mark to this account's other devices. onSend first compares the stored
 * flag with the room's current markUnreadFlag, and sends a MarkAsUnread sync message to the
 * account's own id only when they still agree. The job stores only the room id, the group flag and
 * the mark, and Factory rebuilds it through the Hilt assisted factory from those three values.
 */
package com.jalnoria.android.chat.jobs

import com.jalnoria.android.PushMarkAsUnreadSendJobFactory
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.jobmanager.Data
import com.jalnoria.android.chat.jobmanager.Job
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import jalnoria.android.messageserialization.For
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/** Tells this account's other devices that room [roomId] was marked unread ([flag] 1) or read (0). */
class PushMarkAsUnreadSendJob @AssistedInject constructor(
    @Assisted parameters: Job.Parameters?,
    @Assisted("roomId") private val roomId: String,
    @Assisted("isGroup") private val isGroup: Boolean,
    @Assisted("flag") private val flag: Int,
    private val messageSender: NewSignalServiceMessageSender,
    private val dbRoomStore: DBRoomStore,
    messagingGate: MessagingGate,
) : PushSendJob(parameters ?: sendParameters("unread_$roomId"), messagingGate) {

    /**
     * Returns KEY, which MessagingPauseJobHold lists among the send jobs held while messaging is
     * paused.
     */
    override val factoryKey: String get() = KEY

    /**
     * Only the room id, the group flag and the mark are stored; the room's current state is read
     * again when the job runs.
     */
    override fun serialize(): Data = Data.Builder()
        .putString(KEY_ROOM, roomId).putBoolean(KEY_GROUP, isGroup).putInt(KEY_FLAG, flag).build()

    override suspend fun onSend() {
        // A later mark on the room overrides this one; only the mark that still holds is told.
        if (dbRoomStore.getRoom(roomId)?.markUnreadFlag != flag) return
        // isGroup is passed through so that the receiving devices can tell a group room from a
        // one-to-one room.
        val sync = SignalServiceProtos.SyncMessage(markAsUnread = SignalServiceProtos.SyncMessage.MarkAsUnread(roomId, isGroup, flag))
        // Sending to this account's own id is how the other devices of the same account receive
        // it.
        messageSender.sendContent(For.Account(globalServices.myId), SignalServiceProtos.Content(syncMessage = sync), System.currentTimeMillis())
    }

    override fun onFailure() = Unit

    companion object {
        /**
         * MessagingPauseJobHold.SEND_JOB_KEYS matches on this exact string, so renaming it means
         * updating that set too.
         */
        const val KEY = "PushMarkAsUnreadSendJob"
        private const val KEY_ROOM = "room"
        private const val KEY_GROUP = "group"
        private const val KEY_FLAG = "flag"
    }

    /** Rebuilds the job from its stored data, with the dependencies [entryPoint] gives. */
    class Factory(
        private val entryPoint: () -> EntryPoint = { EntryPointAccessors.fromApplication(ApplicationDependencies.getApplication(), EntryPoint::class.java) },
    ) : Job.Factory<PushMarkAsUnreadSendJob> {
        @dagger.hilt.EntryPoint
        @InstallIn(SingletonComponent::class)
        interface EntryPoint {
            fun pushMarkAsUnreadSendJobFactory(): PushMarkAsUnreadSendJobFactory
        }

        // A missing room id throws IllegalArgumentException; the group flag and the mark are read
        // with the Data getters.
        override fun create(parameters: Job.Parameters, data: Data): PushMarkAsUnreadSendJob =
            entryPoint()
                .pushMarkAsUnreadSendJobFactory()
                .create(parameters, requireNotNull(data.getString(KEY_ROOM)), data.getBoolean(KEY_GROUP), data.getInt(KEY_FLAG))
    }
}
