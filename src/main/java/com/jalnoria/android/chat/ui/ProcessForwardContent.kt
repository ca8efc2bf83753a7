/*
 * Resolves a chat contact into a group or account conversation target, looks up that target's
 * archive time and burn-after-read flag, then hands every forward context to the utils for
 * sequential sending. The flag comes from the conversation config entry whose id matches the
 * target and defaults to 0 when no entry is found. A flag of 1 is cleared for groups at or above
 * the configured member limit and for official accounts in one-to-one chats. A null scene is
 * replaced by SINGLE with a warning.
 */
package com.jalnoria.android.chat.ui

import android.app.Activity
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.contacts.data.isOfficialAccount
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.CombinedForwardMode
import jalnoria.android.messageserialization.model.ForwardContext
import jalnoria.android.messageserialization.model.ForwardNoticeData
import org.jalnoria.app.database.getGroupMemberCount
import org.jalnoria.app.database.wcdb

/**
 * 处理转发内容
 *
 * @param scene          转发场景，为 null 时回退到 SINGLE
 * @param sourceConversation 转发来源会话
 * @param sourceAuthorIds 转发内容的作者列表
 * @param carriesForeignContent 是否携带外部内容
 */
suspend fun processForwardContent(
    utils: SelectChatsUtils,
    contact: ChatsContact,
    activity: Activity,
    scene: ForwardNoticeData.Scene?,
    forwardContexts: List<ForwardContext>,
    content: String,
    sourceConversation: For?,
    sourceAuthorIds: List<String>?,
    messageCount: Int?,
    combinedForwardMode: CombinedForwardMode,
    carriesForeignContent: Boolean,
) {
    val conversationTarget: For = if (contact.isGroup) {
        For.Group(contact.id)
    } else {
        For.Account(contact.id)
    }
    // This is fetched before any sending and later passed on as an Int, so a wider value is
    // narrowed by toInt().
    val archiveTime = utils.messageArchiveManager.getMessageArchiveTime(conversationTarget)

    // 获取会话配置并处理阅后即焚设置
    var burnAfterRead = utils.getConversationConfigs(activity, listOf(conversationTarget.id)).data?.conversations
        ?.find { it.conversation == conversationTarget.id }?.confidential_mode ?: 0

    // 如果是群组且人数达到上限，忽略阅后即焚设置
    if (burnAfterRead == 1) {
        if (contact.isGroup) {
            val memberCount = wcdb.getGroupMemberCount(contact.id)
            // For example, with a limit of 100, a group of exactly 100 members already loses
            // burn-after-read.
            if (memberCount >= utils.globalConfigsManager.groupConfidentialMemberLimit) {
                burnAfterRead = 0
            }
        } else {
            // 单聊中官方账号忽略阅后即焚设置
            if (isOfficialAccount(contact.id)) {
                burnAfterRead = 0
            }
        }
    }

    val resolvedScene = scene ?: run {
        // 不应发生：forwardContexts present 时调用方必填 scene，此处回退到 SINGLE。
        L.w { "[SelectChatsUtils] forwardContexts present but scene=null, fallback to SINGLE" }
        ForwardNoticeData.Scene.SINGLE
    }
    utils.processForwardContextsSequentially(
        forwardContexts, sourceConversation, resolvedScene, sourceAuthorIds.orEmpty(), messageCount,
        combinedForwardMode, contact, carriesForeignContent, activity, content, archiveTime.toInt(), burnAfterRead,
    )
}
