/*
 * Turns the decrypted content of an envelope into local state. process() checks the content's
 * parts in a fixed order and returns at the first one present, so only a data message that is
 * neither a reaction nor a recall yields a Message to store. onStored() runs after that message is
 * first stored: it queues attachment downloads and, for messages from others, updates the unread
 * count and the mention mark and posts the notification. processNotify() applies server notices by
 * type, and applySync() applies this account's read position and unread marks sent from its other
 * devices. Rooms changed on each path are reported through RoomChangeTracker.
 */
package com.jalnoria.android.chat.messages

import android.content.Context
import com.google.gson.Gson
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.RoomChangeTracker
import com.jalnoria.android.base.utils.RoomChangeType
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.call.LChatToCallController
import com.jalnoria.android.chat.common.SendMessageUtils
import com.jalnoria.android.chat.common.SendType
import com.jalnoria.android.chat.contacts.ContactsUpdater
import com.jalnoria.android.chat.contacts.WeakContactReconciler
import com.jalnoria.android.chat.contacts.data.fetchContactors
import com.jalnoria.android.chat.crypto.GroupCryptoRepo
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.focus.GroupNotifyPolicy
import com.jalnoria.android.chat.focus.FocusNotifyData
import com.jalnoria.android.chat.focus.GroupFocusRepository
import com.jalnoria.android.chat.group.GroupUpdater
import com.jalnoria.android.chat.group.GroupUtil
import com.jalnoria.android.chat.jobs.DownloadAttachmentJob
import com.jalnoria.android.chat.message.ConversationUnreadMarker
import com.jalnoria.android.chat.message.LocalMessageCreator
import com.jalnoria.android.chat.setting.ConversationSettingsManager
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager
import com.jalnoria.android.chat.setting.sync.ConversationSettingsApplier
import com.jalnoria.android.chat.setting.sync.ServerConfigSnapshot
import com.jalnoria.android.chat.setting.sync.SnapshotSource
import com.jalnoria.android.chat.util.MessageNotificationUtil
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.messageserialization.db.store.formatBase58Id
import com.jalnoria.android.messageserialization.db.store.getDisplayNameForUI
import com.jalnoria.android.network.responses.ConversationSetResponseBody
import com.jalnoria.android.websocket.api.messages.TTNotifyMessage
import dagger.hilt.android.qualifiers.ApplicationContext
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.MessageStore
import jalnoria.android.messageserialization.model.AttachmentStatus
import jalnoria.android.messageserialization.model.Message
import jalnoria.android.messageserialization.model.TextMessage
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import org.jalnoria.app.database.deleteMessage
import org.jalnoria.app.database.getContactorFromAllTable
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.updateRoomNameAndAvatar
import org.jalnoria.app.database.wcdb
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/**
 * Reads what a decrypted envelope carries and applies it: a chat message becomes a [TextMessage]
 * for the store (then counts as unread and notifies), a call message goes to the call feature, a
 * reaction or recall changes the message it points at, a read receipt or this account's own read/unread sync updates the read state.
 * Server notices ([TTNotifyMessage]) apply pushed focus and conversation settings, and store changed friends and groups.
 */
@Singleton
class MessageContentProcessor @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dbRoomStore: DBRoomStore,
    private val messageStore: MessageStore,
    private val asyncMessageJobsManager: AsyncMessageJobsManager,
    private val contactsUpdater: ContactsUpdater,
    private val groupUpdater: GroupUpdater,
    @Suppress("UNUSED_PARAMETER") messageArchiveManager: MessageArchiveManager,
    private val lCallManager: Provider<LChatToCallController>,
    private val receiptMessageHelper: ReceiptMessageHelper,
    private val messageNotificationUtil: MessageNotificationUtil,
    @Suppress("UNUSED_PARAMETER") conversationSettingsManager: ConversationSettingsManager,
    private val settingsApplier: ConversationSettingsApplier,
    @Suppress("UNUSED_PARAMETER") localMessageCreator: LocalMessageCreator,
    private val groupCryptoRepo: GroupCryptoRepo,
    @Suppress("UNUSED_PARAMETER") groupUtil: GroupUtil,
    @Suppress("UNUSED_PARAMETER") weakContactReconciler: WeakContactReconciler,
    private val gson: Gson,
    @Suppress("UNUSED_PARAMETER") conversationUnreadMarker: ConversationUnreadMarker,
    private val criticalAlertHighlightWriter: CriticalAlertHighlightWriter,
    private val groupFocusRepository: GroupFocusRepository,
) {
    /** Applies [content]; returns the message to store, or null when it is no bubble of its own. */
    suspend fun process(envelope: Envelope, content: SignalServiceProtos.Content): Message? {
        // Receipt, sync, group key, call and notice are checked in this order, and each returns
        // null. Content that carries more than one part is handled only as the first one present,
        // and none of these becomes a chat bubble.
        content.receiptMessage?.let { receiptMessageHelper.onReceipt(envelope.source, it); return null }
        content.syncMessage?.let { applySync(envelope, it); return null }
        content.groupKeyMessage?.let {
            // The key arrives as Base64 text inside the proto's bytes. It is read as UTF-8 and
            // decoded without line wraps before it is stored with its version for the group.
            groupCryptoRepo.setRotatedRGroup(it.groupId, android.util.Base64.decode(it.key.toStringUtf8(), android.util.Base64.NO_WRAP), it.keyVersion)
            return null
        }
        content.callMessage?.let {
            // The Provider delays getting the call controller until a call message actually
            // arrives.
            lCallManager.get().onCallMessage(it.callData, it.action)
            return null
        }
        content.noticeMessage?.let { L.i { "[Content] notice from ${envelope.source}" }; return null }
        // Content with none of the parts above and no data message gives nothing to store.
        val data = content.dataMessage ?: return null
        // The conversation is worked out once and is used alike for a reaction, a recall and a new
        // message.
        val forWhat = conversationOf(envelope)
        data.reaction?.let {
            // The reaction is applied with the reacting account and the envelope time, and the
            // room is then refreshed so the change shows.
            messageStore.updateMessageReaction(forWhat.id, it, envelope.source, envelope.timestamp)
            RoomChangeTracker.trackRoom(forWhat.id, RoomChangeType.REFRESH)
            return null
        }
        data.recall?.let { recall ->
            val source = recall.realSource
            // The recalled message is found by room, original sender and original timestamp.
            // takeIf then drops it unless the envelope's sender is that original sender, so a
            // message is only deleted when its own sender recalls it. When no row matches, nothing
            // is deleted, but the room is still refreshed.
            wcdb.message.getFirstObject(
                DBMessageModel.roomId.eq(forWhat.id).and(DBMessageModel.fromWho.eq(source.source))
                    .and(DBMessageModel.timeStamp.eq(source.timestamp))
            )?.takeIf { it.fromWho == envelope.source }?.let {
                wcdb.deleteMessage(it)
                // The row shows the latest message left and the notification drops the recalled line.
                messageStore.refreshRoomPreview(forWhat.id)
                messageNotificationUtil.removeLine(forWhat, source.timestamp)
            }
            RoomChangeTracker.trackRoom(forWhat.id, RoomChangeType.REFRESH)
            return null
        }
        // Only group conversations report the new message to the jobs manager.
        if (forWhat is For.Group) asyncMessageJobsManager.onGroupMessage(forWhat.id)
        // An unknown sender's profile is fetched first, so its room and notification carry its name.
        if (wcdb.getContactorFromAllTable(envelope.source) == null) {
            // The profile fetch asks for the sender alone. Afterwards the room's name and avatar
            // are rewritten from what was fetched, if the room exists.
            fetchContactors(context, listOf(envelope.source))
            dbRoomStore.getRoom(forWhat.id)?.let(::updateRoomNameAndAvatar)
        }
        // One clock reading serves as both the fallback server time and the local receive time, so
        // the two match.
        val now = System.currentTimeMillis()
        // The id comes from the envelope's timestamp, source and device, so the same envelope
        // always yields the same id. If data.timestamp is 0, envelope.timestamp is used instead,
        // and a serverTimestamp of 0 becomes now. Each attachment has its path cleared and is
        // marked LOADING, changing the incoming objects in place, so the download jobs queued in
        // onStored fill it in.
        return TextMessage(
            LocalMessageCreator.generateMessageId(envelope.timestamp, envelope.source, envelope.sourceDevice),
            For.Account(envelope.source), forWhat, data.timestamp.takeIf { it > 0 } ?: envelope.timestamp,
            envelope.serverTimestamp.takeIf { it > 0 } ?: now, now, SendType.Sent.rawValue, data.expireTimer,
            0L, 0L, data.mode, data.body,
            attachment = data.attachments?.onEach { it.path = null; it.status = AttachmentStatus.LOADING.code }?.toMutableList(), quote = data.quote, forwardContext = data.forwardContext,
            mentions = data.mentions, atPersons = data.atPersons, screenShot = data.screenShot,
            sharedContact = data.sharedContact?.toMutableList(), criticalAlertType = data.criticalAlertType,
        )
    }

    /** After [message] was stored for the first time: unread count, critical alert and notification. */
    suspend fun onStored(message: Message) {
        // Download jobs are queued before the own-message check, so attachments sent from this
        // account's other devices are fetched too.
        val roomId = message.forWhat.id
        (message as? TextMessage)?.attachment?.forEach { ApplicationDependencies.getJobManager().add(DownloadAttachmentJob(null, message.id, roomId, it.id)) }
        // Messages from this account skip the unread count, mention mark, critical alert and
        // notification.
        if (message.fromWho.id == globalServices.myId) return
        // Without a room, nothing below runs, not even the room change event.
        val room = dbRoomStore.getRoom(roomId) ?: return
        // The conversation now open on screen gains no unread count and no mention mark.
        if (SendMessageUtils.currentChat() != roomId) {
            dbRoomStore.updateUnreadState(roomId, room.unreadMessageNum + 1, room.markUnreadFlag, room.markUnreadAt)
            // The chat list's "@" mark: 2 when this account is mentioned, 1 for all, as the migration's RoomStateRecomputer counts.
            val mentioned = (message as? TextMessage)?.mentions.orEmpty().map { it.uid }
            // For example, mentions of [myId, MENTIONS_ALL_UID] give 2, mentions of only
            // MENTIONS_ALL_UID give 1, and none give 0.
            val mention = if (globalServices.myId in mentioned) 2 else if (GroupNotifyPolicy.MENTIONS_ALL_UID in mentioned) 1 else 0
            // The mark is only raised: a stored 2 stays when a later message mentions all.
            if (mention > room.mentionType) dbRoomStore.updateMentionType(roomId, mention)
        }
        (message as? TextMessage)?.criticalAlertType?.let { criticalAlertHighlightWriter.onCriticalAlert(roomId, it) }
        RoomChangeTracker.trackRoom(roomId, RoomChangeType.MESSAGE)
        // With no contact row, the sender shows as its Base58-formatted id.
        val sender = wcdb.getContactorFromAllTable(message.fromWho.id)?.let { getDisplayNameForUI(it) } ?: formatBase58Id(message.fromWho.id)
        // A null or blank room name falls back to the sender's name, as in a one-to-one chat.
        val title = room.roomName?.takeIf { it.isNotBlank() } ?: sender
        // What the chat-list row says (DBMessageStore.displayContentOf); a critical alert reads as the alert text.
        val text = (message as? TextMessage)?.takeIf { it.criticalAlertType != 0 }?.let { context.getString(R.string.chat_message_critical_alert) }
            ?: wcdb.message.getFirstObject(DBMessageModel.id.eq(message.id))?.let { DBMessageStore.displayContentOf(it) }.orEmpty()
        // The room is read again so that the notification sees the unread state written above.
        messageNotificationUtil.notifyMessage(message, dbRoomStore.getRoom(roomId), title, sender, text)
    }

    /** A server notice: pushed focus, a conversation's settings changed on the server, friends or a group changed. */
    suspend fun processNotify(notify: TTNotifyMessage): Boolean {
        // A notice without data returns false, which the socket answers with 500. The data is
        // turned into a JSON tree and then parsed into the class that its type needs.
        val data = gson.toJsonTree(notify.data ?: return false)
        when (notify.type) {
            NOTIFY_TYPE_FOCUS -> {
                val focus = gson.fromJson(data, FocusNotifyData::class.java)
                // Parsed fields are passed on unchecked; a payload that lacks them reaches the
                // repository as parsed.
                groupFocusRepository.apply(focus.focus, focus.trigger)
            }
            NOTIFY_TYPE_CONVERSATION_SETTING -> {
                val body = gson.fromJson(data, ConversationSetResponseBody::class.java)
                // The push records the notice's timestamp and source as the server time and the
                // operator; the change type and the operator's device are not known here.
                settingsApplier.applyServerSnapshot(
                    ServerConfigSnapshot.fromPull(body),
                    SnapshotSource.Push(changeType = null, serverTimestamp = notify.timestamp, operator = notify.source, operatorDeviceId = null),
                )
            }
            NOTIFY_TYPE_FRIEND -> {
                // A missing key yields an empty list. For example, {"added":["a"]} gives added [a]
                // and removed [].
                fun uids(key: String) = data.asJsonObject.getAsJsonArray(key)?.map { it.asString }.orEmpty()
                contactsUpdater.onFriendsChanged(uids("added"), uids("removed"))
            }
            NOTIFY_TYPE_GROUP -> {
                // A notice without a gid returns false and so is not acked. A status of 0 from the
                // updater opens the group's room at the notice time.
                val gid = data.asJsonObject.get("gid")?.asString ?: return false
                // A group this account is in gets its chat-list row.
                if (groupUpdater.onGroupChanged(gid)?.status == 0) dbRoomStore.openGroupRoom(gid, notify.timestamp)
            }
            else -> L.w { "[Content] notice type ${notify.type} is not handled" }
        }
        // Unknown types are logged but still return true, so they are acked and not pushed again.
        return true
    }

    /** This account's other device read a conversation, or marked it unread. */
    private fun applySync(envelope: Envelope, sync: SignalServiceProtos.SyncMessage) {
        // Only syncs sent from this account are applied; those from any other source are ignored.
        if (envelope.source != globalServices.myId) return
        sync.readPosition?.let { position ->
            val forWhat = position.groupId?.let { For.Group(it) } ?: For.Account(envelope.destination)
            // The read time is worked out from the sync's own time, the envelope's server time and
            // the newest server time it covers.
            val readAt = SyncReadTimeResolver.resolveSyncReadAt(position.readAt, envelope.serverTimestamp, position.maxServerTimestamp)
            val room = dbRoomStore.getRoom(forWhat.id)
            // A read position older than the stored one is ignored, so a late sync never moves
            // reading backwards.
            if (room == null || readAt < room.readPosition) return@let
            dbRoomStore.updateMessageReadPosition(forWhat, readAt)
            // The unread count is recomputed, not decremented: it counts the messages from others
            // shown after readAt. For example, three such messages after readAt give 3.
            val unread = wcdb.message.getAllObjects(
                DBMessageModel.roomId.eq(forWhat.id).and(DBMessageModel.systemShowTimestamp.gt(readAt))
                    .and(DBMessageModel.fromWho.notEq(globalServices.myId))
            ).size
            dbRoomStore.updateUnreadState(forWhat.id, unread, room.markUnreadFlag, room.markUnreadAt)
            // Once the conversation is read elsewhere, its notifications on this device are
            // removed.
            messageNotificationUtil.cancelConversationNotifications(forWhat.id)
            RoomChangeTracker.trackRoom(forWhat.id, RoomChangeType.REFRESH)
        }
        sync.markAsUnread?.let { mark ->
            val room = dbRoomStore.getRoom(mark.conversationId) ?: return@let
            // The unread count is kept. Flag 1 records the current read position as the mark time,
            // and any other flag clears it to 0.
            dbRoomStore.updateUnreadState(mark.conversationId, room.unreadMessageNum, mark.flag, if (mark.flag == 1) room.readPosition else 0L)
            RoomChangeTracker.trackRoom(mark.conversationId, RoomChangeType.REFRESH)
        }
    }

    companion object {
        /**
         * These are the values of notify.type that processNotify handles; any other value is
         * logged and acked.
         */
        const val NOTIFY_TYPE_GROUP = 1
        const val NOTIFY_TYPE_FRIEND = 2
        const val NOTIFY_TYPE_FOCUS = 18
        const val NOTIFY_TYPE_CONVERSATION_SETTING = 19

        /** A group's messages go to the group; a one-to-one message's conversation is its sender (or, sent from this account's other device, its recipient). */
        fun conversationOf(envelope: Envelope): For = when {
            // A destination without a leading "+" is taken as a group id. For example, with source
            // myId and destination "+123" the conversation is Account("+123"), and with source
            // "+456" it is Account("+456").
            !envelope.destination.startsWith("+") -> For.Group(envelope.destination)
            envelope.source == globalServices.myId -> For.Account(envelope.destination)
            else -> For.Account(envelope.source)
        }
    }
}
