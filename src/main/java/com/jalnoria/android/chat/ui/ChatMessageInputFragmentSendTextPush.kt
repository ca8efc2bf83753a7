/*
 * Builds an outgoing text message from fragment state and queues it as a push send job. An
 * optional attachment is built on the IO dispatcher. It is then combined with quote, forward
 * context, recall, reactions, mentions and shared contacts into a TextMessage marked as sending.
 * After the job is queued, the message is added to the chat list unless it carries reactions or a
 * recall, and the input state is reset.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.common.SendType
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.Mention
import jalnoria.android.messageserialization.model.TextMessage
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatMessageInputFragment.sendTextPush(
    attachmentInfo: ChatMessageInputFragment.AttachmentInfo?,
    messageId: String,
    forWhat: For,
    timeStamp: Long,
    content: String?,
    normalizedMentions: List<Mention>,
    atPersonsString: Ref.ObjectRef<String?>,
    hasContent: Boolean,
) {
    // A null attachmentInfo yields a null attachment list, not an empty one.
    val attachment = attachmentInfo?.let {
        withContext(Dispatchers.IO) {
            buildAttachment(it)
        }
    }

    // Mode is 0 when confidentiality is hidden or no conversation settings exist.
    val confidentialMode = if (!shouldHideConfidential) {
        chatSettingViewModel.currentConversationSet?.confidential_mode ?: 0
    } else {
        0
    }

    // Audio attachments get audioHasListened 1; every other message gets 0.
    val message = TextMessage(
        messageId,
        For.Account(globalServices.myId),
        forWhat,
        timeStamp,
        timeStamp,
        System.currentTimeMillis(),
        SendType.Sending.rawValue,
        chatSettingViewModel.messageExpirySeconds,
        0L,
        0L,
        confidentialMode,
        content ?: "",
        attachment?.let { mutableListOf(it) },
        quote,
        forwardContext,
        recall,
        normalizedMentions,
        atPersonsString.element,
        reactions.toMutableList(),
        null,
        sharedContacts.toMutableList(),
        null,
        audioHasListened = if (attachmentInfo?.isAudioMessage == true) 1 else 0,
    )

    ApplicationDependencies.getJobManager().add(
        pushTextSendJobFactory.create(
            sendJobParameters(forWhat.id),
            message,
        )
    )

    // reactions 或 recall 消息不显示气泡
    if (reactions.isEmpty() && recall == null) {
        chatViewModel.clearNewMessageDivider()
        chatViewModel.addOneMessage(message)
    }
    checkAndSendAddFriendRequest()
    resetData(hasContent)
}
