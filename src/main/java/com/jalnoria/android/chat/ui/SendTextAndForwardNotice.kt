/*
 * Sends plain text to a contact and follows it with a forward notice when both a source
 * conversation and a non-empty author list are given.
 */
package com.jalnoria.android.chat.ui

import android.app.Activity
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.CombinedForwardMode
import jalnoria.android.messageserialization.model.ForwardNoticeData

/**
 * 发送纯文本，并在有来源会话和作者列表时发一条 forwardNotice。
 *
 * forwardNotice 不带 forwardContexts，scene 固定为 SINGLE。
 */
suspend fun sendTextAndForwardNotice(
    utils: SelectChatsUtils,
    activity: Activity,
    content: String,
    contact: ChatsContact,
    sourceConversation: For?,
    sourceAuthorIds: List<String>?,
    messageCount: Int?,
    combinedForwardMode: CombinedForwardMode,
    carriesForeignContent: Boolean,
) {
    utils.sendTextPush(activity, content, contact.id, contact.isGroup)

    // The text has already gone out at this point, so a null source or a null or empty author list
    // skips only the notice.
    if (sourceConversation != null && sourceAuthorIds != null && sourceAuthorIds.isNotEmpty()) {
        utils.sendForwardNotice(
            sourceConversation,
            emptyList(),
            ForwardNoticeData.Scene.SINGLE,
            sourceAuthorIds,
            messageCount,
            combinedForwardMode,
            contact.id,
            carriesForeignContent
        )
    }
}
