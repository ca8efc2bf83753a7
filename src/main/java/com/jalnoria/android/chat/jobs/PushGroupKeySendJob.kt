/*
 * Sends a group's key to one member or to the whole group. onSend reads the key bytes and version
 * from GroupCryptoRepo, wraps them in a GroupKeyMessage and sends the message as content. The job
 * stores only the group id, the recipient and the broadcast flag, so the key is read at send time,
 * not when the job is created. Factory rebuilds the job through the Hilt assisted factory.
 */
package com.jalnoria.android.chat.jobs

import android.util.Base64
import com.google.protobuf.ByteString
import com.jalnoria.android.PushGroupKeySendJobFactory
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.chat.crypto.GroupCryptoRepo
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

/** Hands group [gid]'s current key to member [recipientId], or to the whole group when [isBroadcast]. */
class PushGroupKeySendJob @AssistedInject constructor(
    @Assisted parameters: Job.Parameters?,
    @Assisted("gid") private val gid: String,
    @Assisted("recipientId") private val recipientId: String,
    @Assisted("isBroadcast") private val isBroadcast: Boolean,
    private val messageSender: NewSignalServiceMessageSender,
    private val groupCryptoRepo: GroupCryptoRepo,
    messagingGate: MessagingGate,
) : PushSendJob(parameters ?: sendParameters("groupkey_$gid"), messagingGate) {

    /**
     * Returns KEY, which is listed in MessagingPauseJobHold.SEND_JOB_KEYS, so this job is held
     * while messaging is paused.
     */
    override val factoryKey: String get() = KEY

    /**
     * The key itself is never stored; recipientId is stored even for a broadcast, where it goes
     * unused.
     */
    override fun serialize(): Data = Data.Builder()
        .putString(KEY_GID, gid).putString(KEY_RECIPIENT, recipientId).putBoolean(KEY_BROADCAST, isBroadcast).build()

    override suspend fun onSend() {
        // When the group has no key, this logs a warning and returns without sending.
        val key = groupCryptoRepo.getRGroupBytes(gid) ?: run { L.w { "[$KEY] no key for group $gid" }; return }
        // The key bytes travel as Base64 text without line breaks, stored as UTF-8 bytes; a
        // missing version is sent as 0.
        val message = SignalServiceProtos.GroupKeyMessage(gid, ByteString.copyFromUtf8(Base64.encodeToString(key, Base64.NO_WRAP)), groupCryptoRepo.getKeyVersion(gid) ?: 0)
        // A broadcast goes to the group as a whole and ignores recipientId.
        val to = if (isBroadcast) For.Group(gid) else For.Account(recipientId)
        // The send time is stamped at the moment of sending.
        messageSender.sendContent(to, SignalServiceProtos.Content(groupKeyMessage = message), System.currentTimeMillis())
    }

    override fun onFailure() = Unit

    companion object {
        /**
         * MessagingPauseJobHold.SEND_JOB_KEYS matches on this string, so renaming it means
         * changing that set too.
         */
        const val KEY = "PushGroupKeySendJob"
        private const val KEY_GID = "gid"
        private const val KEY_RECIPIENT = "recipient"
        private const val KEY_BROADCAST = "broadcast"
    }

    /** Rebuilds the job from its stored data, with the dependencies [entryPoint] gives. */
    class Factory(
        private val entryPoint: () -> FactoryEntryPoint = { EntryPointAccessors.fromApplication(ApplicationDependencies.getApplication(), FactoryEntryPoint::class.java) },
    ) : Job.Factory<PushGroupKeySendJob> {
        @dagger.hilt.EntryPoint
        @InstallIn(SingletonComponent::class)
        interface FactoryEntryPoint {
            fun pushGroupKeySendJobFactory(): PushGroupKeySendJobFactory
        }

        // A missing gid or recipient makes requireNotNull throw IllegalArgumentException.
        override fun create(parameters: Job.Parameters, data: Data): PushGroupKeySendJob =
            entryPoint()
                .pushGroupKeySendJobFactory()
                .create(parameters, requireNotNull(data.getString(KEY_GID)), requireNotNull(data.getString(KEY_RECIPIENT)), data.getBoolean(KEY_BROADCAST))
    }
}
