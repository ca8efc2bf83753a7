/*
 * Handles a request to forward one text chat message to other chats, or to save it to notes. It
 * loads the message's stored model items on the IO dispatcher, then builds a ForwardContext and a
 * matching summary in one of three ways: contact card, nested chat history, or a fresh single
 * Forward entry. The context sits on the fragment while the chat-selection or save-to-notes helper
 * is called, and is reset afterwards. Cancellation propagates; any other exception is logged and
 * dropped.
 */
package com.jalnoria.android.chat.ui

import android.view.View
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.attachment.ForwardSourceContext
import com.jalnoria.android.chat.attachment.deepCopyWithNewAttachmentIdentities
import com.jalnoria.android.chat.attachment.toForwardCopy
import com.jalnoria.android.chat.message.ChatMessage
import com.jalnoria.android.chat.message.NoticeAggregator
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.message.isAttachmentMessage
import com.jalnoria.android.chat.message.isConfidential
import jalnoria.android.messageserialization.model.Forward
import jalnoria.android.messageserialization.model.ForwardContext
import jalnoria.android.messageserialization.model.ForwardNoticeData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Collects forward-message requests.
 */
internal class ForwardMessageCollector(
    private val fragment: ChatMessageInputFragment,
    private val view: View?,
) : FlowCollector<Pair<ChatMessage, Boolean>> {
    /**
     * value.first is the message; value.second set to true routes to save-to-notes instead of the
     * chat picker.
     */
    override suspend fun emit(value: Pair<ChatMessage, Boolean>) {
        if (!fragment.isAdded || view == null) return
        try {
            // Messages that are not TextChatMessage end the call silently.
            val message = value.first as? TextChatMessage ?: return
            val saveToNotes = value.second

            // dao/异步加载数据。切 IO，不在 Main 施工
            val modelItemsTemp = withContext(Dispatchers.IO) { ForwardMessageLoader.load(message) }
            // Checked again after each IO switch, since the fragment may have been detached while
            // the load was suspended.
            if (!fragment.isAdded || view == null) return
            if (modelItemsTemp.isEmpty()) return
            // only message types 0 and 1 can be forwarded
            if (modelItemsTemp[0].type != 0 && modelItemsTemp[0].type != 1) return

            // Yields the contacts list and a nullable nested forward context for the first model
            // item.
            val (contacts, forwardContexts) = withContext(Dispatchers.IO) { loadForwardData(modelItemsTemp[0]) }
            if (!fragment.isAdded || view == null) return
            val summary: String
            // Contacts win over history: with both present the message is sent as a contact card
            // carrying the first contact's first phone value and display name, with an empty
            // forward list.
            if (contacts.isNotEmpty()) {
                summary = ResUtils.getString(R.string.chat_contact_card)
                fragment.forwardContext = ForwardContext(
                    emptyList(),
                    false,
                    contacts.getOrNull(0)?.phone?.getOrNull(0)?.value,
                    contacts.getOrNull(0)?.name?.displayName
                )
            } else if (forwardContexts != null) {
                summary = ResUtils.getString(R.string.chat_history)
                // The nested history is copied with new attachment identities tied to the source
                // message id and its confidentiality.
                fragment.forwardContext = deepCopyWithNewAttachmentIdentities(
                    forwardContexts,
                    ForwardSourceContext(
                        sourceMessageId = message.id,
                        sourceIsConfidential = message.isConfidential
                    )
                )
            } else {
                // Attachment messages get a generic label; otherwise the message body's toString
                // is the summary.
                summary = if (message.isAttachmentMessage) {
                    ResUtils.getString(R.string.chat_message_attachment)
                } else {
                    message.message.toString()
                }

                //if not forward from chat, generate forward context
                val forwards = ArrayList<Forward>()
                // The attachment list is null, not empty, when the message has no attachment; the
                // text comes from the loaded model item rather than the chat message.
                forwards.add(
                    Forward(
                        message.timeStamp,
                        0,
                        fragment.isGroup,
                        message.authorId,
                        modelItemsTemp[0].messageText,
                        message.attachment?.let {
                            listOf(
                                it.toForwardCopy(
                                    ForwardSourceContext(
                                        sourceMessageId = message.id,
                                        sourceIsConfidential = message.isConfidential
                                    )
                                )
                            )
                        },
                        null,
                        message.mentions,
                        message.systemShowTimestamp
                    )
                )
                fragment.forwardContext = ForwardContext(forwards, fragment.isGroup)
            }
            // 基于源消息计算合并 forward 模式及外部内容标记
            val combinedForwardMode = NoticeAggregator.computeCombinedForwardMode(listOf(message), false)
            val forwardCarriesForeignContent = NoticeAggregator.forwardCarriesForeignContent(
                listOf(message),
                globalServices.myId
            )
            // requireActivity throws if the fragment is no longer attached; that exception is
            // caught and logged below.
            val activity = fragment.requireActivity()
            // Used only by the save-to-notes branch, where a null context becomes an empty list.
            val selectedForwardContexts = fragment.forwardContext?.let { listOf(it) }
            if (saveToNotes) {
                fragment.selectChatsUtils.saveToNotes(
                    activity,
                    summary,
                    selectedForwardContexts.orEmpty(),
                    fragment.chatViewModel.forWhat,
                    listOf(message.authorId),
                    combinedForwardMode = combinedForwardMode,
                    forwardCarriesForeignContent = forwardCarriesForeignContent,
                    saveWait = fragment.saveWait
                )
            } else {
                // Opens the chat picker in the SINGLE scene with the same one-element context
                // list.
                fragment.selectChatsUtils.showChatSelectAndSendDialog(
                    activity,
                    summary,
                    null,
                    null,
                    fragment.forwardContext?.let { listOf(it) },
                    ForwardNoticeData.Scene.SINGLE,
                    fragment.chatViewModel.forWhat,
                    listOf(message.authorId),
                    combinedForwardMode = combinedForwardMode,
                    forwardCarriesForeignContent = forwardCarriesForeignContent
                )
            }
            // Cleared after the hand-off so a later forward does not pick up this message's
            // context.
            fragment.forwardContext = null
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine is cancelled normally rather than logged
            // as an error.
            throw e
        } catch (e: Exception) {
            // Other failures are logged with their stack trace and swallowed, so collection of
            // later requests continues.
            L.w { "[ChatMessageInputFragment] forward message error: " + e.stackTraceToString() }
        }
    }
}
