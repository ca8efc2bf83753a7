package com.jalnoria.android.chat.translate

import jalnoria.android.messageserialization.model.Mention
import jalnoria.android.messageserialization.model.TranslateData

/**
 * 解析后的最小输入 —— [toCandidate] 的唯一依赖。
 * 仅由 [TextChatMessage]（内存路径）或 [MessageModel]+[MessageSubData]（DB 路径）构造。
 */
data class TranslateCandidateInput(
    val messageId: String,
    val isMine: Boolean,
    val mode: Int,
    val hasAttachment: Boolean,
    val forwardCount: Int,
    val singleForwardText: String?,
    val body: String?,
    val mentions: List<Mention>?,
    val translateData: TranslateData?
)
