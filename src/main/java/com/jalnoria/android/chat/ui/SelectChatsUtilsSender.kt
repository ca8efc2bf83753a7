/*
 * Queues outgoing chat messages on the job manager and backs the chat picker's lists.
 * showChatSelectAndSendDialog hands everything the caller gathered to
 * ChatSelectBottomSheetFragment in one Request. sendTextPush builds a TextMessage and adds a send
 * job on the target conversation's queue from sendJobParameters. sendFile and
 * givePermissionForAttachments both end in sendTextPush, the latter only after each attachment
 * with a fileHash has been checked for the target. sendForwardNotice queues its own job on the
 * source conversation's queue, while the task helpers release a TaskWait before toasting and the
 * query helpers read the local database on the calling thread.
 */
package com.jalnoria.android.chat.ui

import android.app.Activity
import android.net.Uri
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.jalnoria.android.PushForwardNoticeSendJobFactory
import com.jalnoria.android.PushTextSendJobFactory
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.base.utils.pane.TaskWait
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.common.SendType
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.fileshare.FileShareRepo
import com.jalnoria.android.chat.group.GroupUtil
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager
import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.auth.AuthTokenProvider
import com.jalnoria.android.network.config.GlobalConfigsManager
import com.jalnoria.android.network.requests.GetConversationSetRequestBody
import com.jalnoria.android.network.responses.GetConversationSetResponseBody
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.Attachment
import jalnoria.android.messageserialization.model.AttachmentStatus
import jalnoria.android.messageserialization.model.CombinedForwardMode
import jalnoria.android.messageserialization.model.ForwardContext
import jalnoria.android.messageserialization.model.ForwardNoticeData
import jalnoria.android.messageserialization.model.SharedContact
import jalnoria.android.messageserialization.model.SharedContactName
import jalnoria.android.messageserialization.model.SharedContactPhone
import jalnoria.android.messageserialization.model.TextMessage
import java.io.File
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.DBGroupModel
import org.jalnoria.app.database.models.GroupModel
import org.jalnoria.app.database.models.RoomModel
import org.jalnoria.app.database.wcdb

/**
 * Sends text, files and forwards to chats the user picks: the picker sheet, the send jobs, the
 * forward notice, and the file server's grant for forwarded attachments.
 */
class SelectChatsUtils @Inject constructor(
    val globalConfigsManager: GlobalConfigsManager,
    val groupUtil: GroupUtil,
) {
    @Inject lateinit var messageArchiveManager: MessageArchiveManager
    @Inject lateinit var fileShareRepo: FileShareRepo
    @Inject lateinit var authTokenProvider: AuthTokenProvider
    @Inject lateinit var pushTextSendJobFactory: PushTextSendJobFactory
    @Inject lateinit var pushForwardNoticeSendJobFactory: PushForwardNoticeSendJobFactory

    /** Opens the chat picker; what is picked gets [content], the [file] or the [forwardContexts]. */
    fun showChatSelectAndSendDialog(
        activity: Activity,
        content: String,
        file: File?,
        onFileReleased: (() -> Unit)?,
        forwardContexts: List<ForwardContext>?,
        scene: ForwardNoticeData.Scene?,
        sourceConversation: For?,
        sourceAuthorIds: List<String>?,
        messageCount: Int? = null,
        combinedForwardMode: CombinedForwardMode = CombinedForwardMode.NONE,
        forwardCarriesForeignContent: Boolean = false,
    ) {
        // The picker is a fragment and needs a FragmentActivity's fragment manager; with any other
        // activity the call silently does nothing.
        val host = activity as? FragmentActivity ?: return
        // Every argument travels unchanged inside one Request, and the sheet is shown under its
        // TAG.
        ChatSelectBottomSheetFragment.newInstance(
            ChatSelectBottomSheetFragment.Request(
                content, file, onFileReleased, forwardContexts, scene, sourceConversation, sourceAuthorIds,
                messageCount, combinedForwardMode, forwardCarriesForeignContent,
            ),
        ).show(host.supportFragmentManager, ChatSelectBottomSheetFragment.TAG)
    }

    /** Queues a text message (optionally a forward or a contact card) to [id]. */
    suspend fun sendTextPush(
        activity: Activity,
        content: String,
        id: String,
        isGroup: Boolean,
        forwardContext: ForwardContext? = null,
        sharedContactId: String? = null,
        sharedContactName: String? = null,
        archiveTime: Int? = null,
        confidentialMode: Int? = null,
        attachments: List<Attachment>? = null,
    ) {
        // The same id names either an account or a group, and isGroup picks which For wraps it;
        // that target also decides whose archive time is read below.
        val target: For = if (isGroup) For.Group(id) else For.Account(id)
        // An explicit archiveTime wins; otherwise the conversation's archive time is read on IO
        // and narrowed to Int, becoming the message's expiry.
        val expiry = archiveTime ?: withContext(Dispatchers.IO) { messageArchiveManager.getMessageArchiveTime(target).toInt() }
        // One clock reading serves as the message id, as its decimal string, and as all three time
        // fields, so a message queued at 12345 ms gets id "12345" and times 12345.
        val now = System.currentTimeMillis()
        // A contact card is built only when sharedContactId is given: one name entry carrying
        // sharedContactName and one phone entry holding the id itself.
        val contact = sharedContactId?.let {
            mutableListOf(SharedContact(SharedContactName(null, null, null, null, null, sharedContactName), mutableListOf(SharedContactPhone(it, 3, null))))
        }
        // The sender is the signed-in account, the status starts as Sending and confidential mode
        // defaults to 0. A card and a forward exclude each other: when a card exists the
        // forwardContext is dropped, so a call passing both sends only the card.
        val message = TextMessage(
            now.toString(), For.Account(globalServices.myId), target, now, now, now, SendType.Sending.rawValue, expiry,
            0L, 0L, confidentialMode ?: 0, content,
            attachment = attachments?.toMutableList(),
            forwardContext = forwardContext?.takeIf { contact == null },
            sharedContact = contact,
        )
        // The job goes on the target's queue, send_ followed by the id, so it waits behind earlier
        // sends to that chat and is retried while the network is up, for up to a day.
        ApplicationDependencies.getJobManager().add(pushTextSendJobFactory.create(sendJobParameters(id), message))
    }

    /** Sends the file at [uri] to [id] as an attachment; the send job uploads it. */
    suspend fun sendFile(activity: Activity, uri: Uri, id: String, isGroup: Boolean) {
        // The Uri's path is used as a local file path; a Uri without a path throws
        // IllegalArgumentException with the Uri in its message.
        val file = File(requireNotNull(uri.path) { "not a file uri: $uri" })
        // Gets a fresh random id and a MIME type looked up from the lower-cased extension
        // ("REPORT.PDF" looks up "pdf"), falling back to application/octet-stream. It starts in
        // LOADING status with the local path, for the send job to upload.
        val attachment = Attachment(
            UUID.randomUUID().toString(), 0L, android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "application/octet-stream", null, file.length().toInt(),
            null, null, file.name, 0, 0, 0, file.path, AttachmentStatus.LOADING.code,
        )
        // The file goes out as a message with empty text, no forward and no card.
        sendTextPush(activity, "", id, isGroup, attachments = listOf(attachment))
    }

    /** Grants [id] access to the stored files of a forward, then sends the forward. */
    suspend fun givePermissionForAttachments(
        activity: Activity,
        content: String,
        id: String,
        isGroup: Boolean,
        attachments: List<Attachment>,
        forwardContext: ForwardContext,
        archiveTime: Int? = null,
        confidentialMode: Int? = null,
    ) {
        // The token is read once and reused for every check below.
        val token = authTokenProvider.current()
        // The checks run on IO; an exception for any attachment leaves the loop, and the forward
        // below is never queued.
        withContext(Dispatchers.IO) {
            // Attachments without a fileHash are skipped. Each one with a hash is checked for the
            // target id, and the response must be a success reporting that the file exists,
            // otherwise IllegalStateException names the attachment.
            attachments.filter { it.fileHash != null }.forEach { attachment ->
                val response = checkFileExist(attachment.fileHash!!, listOf(id), token)
                val granted = response.data?.takeIf { response.isSuccess && it.exists }
                    ?: throw IllegalStateException("file ${attachment.id} is no longer stored")
                // The granted data goes to changeAttachmentDigest once for each top-level forward,
                // keyed by localId, or by id when localId is null.
                forwardContext.forwards?.forEach { changeAttachmentDigest(it, attachment.localId ?: attachment.id, granted, attachment.fileHash!!) }
            }
        }
        // The forward is queued only after all the checks pass; no attachment list is passed,
        // because the files travel inside forwardContext.
        sendTextPush(activity, content, id, isGroup, forwardContext, archiveTime = archiveTime, confidentialMode = confidentialMode)
    }

    /** Every attachment inside [forwardContext], nested forwards included. */
    fun checkForwardAttachments(forwardContext: ForwardContext): List<Attachment> {
        // Depth-first: a forward's own attachments come before those of its nested forwards, null
        // lists count as empty, and an empty context yields an empty list.
        fun collect(forwards: List<jalnoria.android.messageserialization.model.Forward>?): List<Attachment> =
            forwards.orEmpty().flatMap { it.attachments.orEmpty() + collect(it.forwards) }
        return collect(forwardContext.forwards)
    }

    /** Tells the source conversation that [messageCount] of its messages were forwarded (or saved to notes). */
    fun sendForwardNotice(
        sourceConversation: For,
        forwardContexts: List<ForwardContext>,
        scene: ForwardNoticeData.Scene,
        sourceAuthorIds: List<String>,
        messageCount: Int?,
        combinedForwardMode: CombinedForwardMode,
        targetId: String,
        carriesForeignContent: Boolean,
    ) {
        // An explicit messageCount wins, even 0. Otherwise the forwards of all contexts are
        // counted and raised to at least 1: contexts holding 2 forwards and null give 2, and no
        // forwards at all gives 1.
        val count = messageCount ?: forwardContexts.sumOf { it.forwards?.size ?: 0 }.coerceAtLeast(1)
        L.i { "[ForwardNotice] ${sourceConversation.id} -> $targetId scene=$scene n=$count authors=${sourceAuthorIds.size} foreign=$carriesForeignContent" }
        // The notice carries the scene, the combine mode, the source conversation's id and the
        // count.
        val notice = ForwardNoticeData(scene, combinedForwardMode, sourceConversation.id, count)
        // Queued on the source conversation's send queue, not the target's, so it is ordered
        // behind messages sent to the source chat.
        ApplicationDependencies.getJobManager().add(
            pushForwardNoticeSendJobFactory.create(sendJobParameters(sourceConversation.id), sourceConversation, notice),
        )
    }

    /** The server's settings of [ids] (confidential mode among them). */
    suspend fun getConversationConfigs(activity: Activity, ids: List<String>): BaseResponse<GetConversationSetResponseBody> =
        messageArchiveManager.httpClient.httpService.fetchGetConversationSet(GetConversationSetRequestBody(ids))

    /**
     * The wait is released before the toast and before onDismiss runs.
     */
    fun handleTaskSuccess(@StringRes message: Int, wait: TaskWait, onDismiss: () -> Unit) {
        wait.release()
        ToastUtil.show(message)
        onDismiss()
    }

    /**
     * Logs the failure, releases the wait and shows the generic send-failed toast; the exception
     * is not rethrown.
     */
    fun handleTaskError(e: Exception, wait: TaskWait) {
        L.e(e) { "[SelectChatsUtils] send failed" }
        wait.release()
        ToastUtil.show(R.string.chat_list_send_failed)
    }

    fun releaseTaskWait(wait: TaskWait) = wait.release()

    /**
     * All contacts, unfiltered, read on the calling thread.
     */
    fun queryContacts(): List<ContactorModel> = wcdb.contactor.getAllObjects()

    /** The groups the account is in (status 0): none it left or that was disbanded. */
    fun queryGroups(): List<GroupModel> = wcdb.group.getAllObjects(DBGroupModel.status.eq(0))

    /** The chats, newest first, without those of groups the account left or that were disbanded. */
    fun queryRooms(): List<RoomModel> {
        // Collects the ids of groups whose status is anything but 0. A room whose roomId matches
        // one of them is left out, other rooms pass, and the result is sorted by lastActiveTime,
        // newest first. Both reads block the calling thread.
        val gone = wcdb.group.getAllObjects(DBGroupModel.status.notEq(0)).map { it.gid }.toSet()
        return wcdb.room.getAllObjects().filter { it.roomId !in gone }.sortedByDescending { it.lastActiveTime }
    }
}
