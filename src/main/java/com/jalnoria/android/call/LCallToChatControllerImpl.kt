/*
 * Answers the call feature's requests from the chat side. Contacts are read from the local
 * database each time the contact list changes, groups pass through from the group utility, and
 * joins go to the join starter. Call messages are serialized to JSON, encrypted with the
 * recipient's public keys, base64-encoded and sent straight to the message service. A critical
 * alert instead becomes a text message queued as a send job.
 */
package com.jalnoria.android.call

import android.content.Context
import android.content.Intent
import android.util.Base64
import com.jalnoria.android.PushScreenShotSendJobFactory
import com.jalnoria.android.PushTextSendJobFactory
import com.jalnoria.android.base.call.CallActionType
import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.call.manager.CallDataManager
import com.jalnoria.android.call.manager.ContactorCacheManager
import com.jalnoria.android.call.state.CriticalAlertStateManager
import com.jalnoria.android.call.state.InComingCallStateManager
import com.jalnoria.android.call.state.OnGoingCallStateManager
import com.jalnoria.android.chat.common.SendType
import com.jalnoria.android.chat.contacts.data.ContactorUtil
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.focus.GroupNotifyGate
import com.jalnoria.android.chat.group.GroupUtil
import com.jalnoria.android.chat.jobs.PushSendJob
import com.jalnoria.android.chat.message.LocalMessageCreator
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager
import com.jalnoria.android.chat.util.MessageNotificationUtil
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.config.GlobalConfigsManager
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.signal.MessageService
import util.AppForegroundObserver
import com.jalnoria.android.websocket.api.ConversationManager
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender
import com.jalnoria.android.websocket.api.util.CallMessageCreator
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessage
import com.jalnoria.android.websocket.internal.push.OutgoingPushMessageList
import dagger.Lazy
import java.text.Collator
import java.util.Locale
import javax.inject.Inject
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.TextMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.DBContactorModel
import org.jalnoria.app.database.models.GroupModel
import org.jalnoria.app.database.wcdb
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/**
 * The chat side as the call feature reaches it: contacts and groups from the chat's store, joining
 * a call through [joinStarter], and the call's messages sent into its conversation (an invite or a
 * control sealed for the members, a critical alert as a text message).
 */
class LCallToChatControllerImpl @Inject constructor(
    @ChativeHttpClientModule.Call private val httpClient: ChativeHttpClient,
    @Suppress("unused") private val callMessageCreator: CallMessageCreator,
    @Suppress("unused") private val messageNotificationUtil: MessageNotificationUtil,
    private val pushTextJobFactory: PushTextSendJobFactory,
    @Suppress("unused") private val pushScreenShotSendJobFactory: PushScreenShotSendJobFactory,
    private val conversationManager: ConversationManager,
    private val encryptionDataManager: EncryptionDataManager,
    @Suppress("unused") private val localMessageCreator: LocalMessageCreator,
    @Suppress("unused") private val inComingCallStateManager: InComingCallStateManager,
    @Suppress("unused") private val onGoingCallStateManager: OnGoingCallStateManager,
    @Suppress("unused") private val criticalAlertStateManager: CriticalAlertStateManager,
    private val messageArchiveManager: MessageArchiveManager,
    @Suppress("unused") private val callDataManagerLazy: Lazy<CallDataManager>,
    @Suppress("unused") private val contactorCacheManager: ContactorCacheManager,
    @Suppress("unused") private val globalConfigsManager: GlobalConfigsManager,
    private val groupUtil: GroupUtil,
    private val joinStarter: CallJoinStarter,
    @Suppress("unused") private val groupNotifyGate: GroupNotifyGate,
) : LCallToChatController {

    /**
     * onStart emits an empty list so a new collector gets the full contact list at once. map
     * ignores the emitted value and reloads all contacts on every change.
     */
    override val contactsUpdateListener: Flow<List<ContactorModel>> =
        ContactorUtil.contactsUpdate.onStart { emit(emptyList()) }.map { wcdb.contactor.getAllObjects() }

    override val groupsUpdateListener: Flow<GroupModel> = groupUtil.singleGroupsUpdate

    override suspend fun joinCall(context: Context, callData: CallData): Boolean = joinStarter.join(context, callData)

    /**
     * Looks up the first contact row whose id equals id; null when none matches.
     */
    override suspend fun getContactor(id: String): ContactorModel? = wcdb.contactor.getFirstObject(DBContactorModel.id.eq(id))

    /**
     * Sorts with the Chinese-locale collator by remark, else name, else id, with a blank value
     * counting as absent. A contact with remark " " and name "Li" sorts under "Li".
     */
    override fun contactorListSortedByPinyin(list: List<ContactorModel>): List<ContactorModel> {
        val collator = Collator.getInstance(Locale.CHINA)
        return list.sortedWith(compareBy(collator) { c -> c.remark?.takeIf { it.isNotBlank() } ?: c.name?.takeIf { it.isNotBlank() } ?: c.id })
    }

    override fun isAppForegrounded(): Boolean = AppForegroundObserver.isForegrounded()

    /** Queues a critical-alert text message about call [roomId] to [conversationId]. */
    override suspend fun sendCriticalAlert(conversationId: String, roomId: String?): Boolean {
        // A conversation with known group info is addressed as a group, and any other id as an
        // account.
        val target = conversationOf(conversationId)
        val now = System.currentTimeMillis()
        val myId = globalServices.myId
        // Stamped with the same current time throughout, sent from this account, with the
        // conversation's archive time and the room id, which is empty when null.
        val message = TextMessage(
            LocalMessageCreator.generateMessageId(now, myId), For.Account(myId), target, now, now, now, SendType.Sending.rawValue,
            messageArchiveManager.getMessageArchiveTime(target).toInt(), 0L, 0L, 0, roomId.orEmpty(), criticalAlertType = CRITICAL_ALERT_CALL,
        )
        // The send job's parameters carry a key built from the target's id. True is returned once
        // the job is queued, without waiting for the send.
        ApplicationDependencies.getJobManager().add(pushTextJobFactory.create(PushSendJob.sendParameters("send_${target.id}"), message))
        return true
    }

    /**
     * Sends [callData]'s invite ([action] null) or control to the members of its conversation,
     * sealed for their keys as chat content; a 1:1 call names this account as the conversation, the
     * one its peer sees (the peer names the call after its own contact of it).
     */
    override suspend fun sendCallMessage(callData: CallData, action: CallActionType?, to: String?): Boolean {
        // A call with no conversation cannot be addressed, so nothing is sent.
        val conversationId = callData.conversation ?: return false
        val oneOnOne = callData.type == CallType.ONE_ON_ONE.type
        val target = if (oneOnOne) For.Account(conversationId) else For.Group(conversationId)
        val myId = globalServices.myId
        // Example: this account "+100" calling "+200" sends conversation "+100", with callName set
        // to the name of its own contact entry, or "+100" when it has none.
        val sent = if (oneOnOne) callData.copy(conversation = myId, callName = getContactor(myId)?.name ?: myId) else callData
        val content = SignalServiceProtos.Content(callMessage = SignalServiceProtos.CallMessage(sent, action))
        // The content is Gson JSON in UTF-8 before encryption.
        val plain = NewSignalServiceMessageSender.gson.toJson(content).toByteArray(Charsets.UTF_8)
        // An invite into a running call goes to the invitee alone, with the call's own conversation.
        val recipient = to?.let { For.Account(it) } ?: target
        // Encrypted with the public keys of whoever receives it, which is the invitee when to is
        // set.
        val sealed = NewSignalServiceMessageSender.gson.toJson(encryptionDataManager.encrypt(plain, conversationManager.getPublicKeys(recipient)))
        val now = System.currentTimeMillis()
        // The sealed JSON is base64-encoded with NO_WRAP, so it carries no line breaks, and is
        // marked as ciphertext.
        val message = OutgoingPushMessage(
            SignalServiceProtos.Envelope.CIPHERTEXT, Base64.encodeToString(sealed.toByteArray(Charsets.UTF_8), Base64.NO_WRAP), timestamp = now,
        )
        // One message for one recipient id, sent directly; the result is the response's success
        // flag.
        val response = httpClient.getService(MessageService::class.java).sendMessage(recipient.id, OutgoingPushMessageList(recipient.id, now, listOf(message)))
        if (!response.isSuccess) L.w { "[Call] call message ${action?.type ?: "invite"} to ${recipient.id} refused: ${response.status}" }
        return response.isSuccess
    }

    override fun startForegroundService(context: Context, intent: Intent, onFailed: () -> Unit): Boolean = try {
        // An IllegalStateException, which the platform throws when it refuses the start, becomes
        // false. A non-null component name means the start was issued.
        context.startForegroundService(intent) != null
    } catch (e: IllegalStateException) {
        L.w { "[Call] foreground service start refused: ${e.message}" }
        false
    }

    private fun conversationOf(id: String): For = if (groupUtil.getSingleGroupInfo(id) != null) For.Group(id) else For.Account(id)

    private companion object {
        /** The critical-alert type of an alert about a call. */
        const val CRITICAL_ALERT_CALL = 1
    }
}
