/*
 * Decides which chat messages should be sent for translation. Two builders flatten either an
 * in-memory chat message or a database row with its sub-data into a TranslateCandidateInput.
 * toCandidate then runs that input through an ordered chain of rejections and returns a job with
 * the text to translate. The caller owns the attempted set and shares it across calls, so once a
 * key is recorded, later calls for the same message and target return null.
 */
package com.jalnoria.android.chat.translate

import com.jalnoria.android.chat.message.TextChatMessage
import jalnoria.android.messageserialization.model.Mention
import jalnoria.android.messageserialization.model.TranslateData
import org.jalnoria.app.database.hydration.MessageSubData
import org.jalnoria.app.database.models.MessageModel

/**
 * The limit is measured in UTF-16 chars via String.length, so a 4096-char text passes and a
 * 4097-char text is rejected.
 */
const val MAX_TRANSLATABLE_LENGTH = 4096

/**
 * 从 [TextChatMessage] 构造候选输入。
 */
fun TextChatMessage.toTranslateCandidateInput(): TranslateCandidateInput {
    val forwards = forwardContext?.forwards
    return TranslateCandidateInput(
        messageId = id,
        isMine = isMine,
        mode = mode,
        hasAttachment = attachment != null,
        forwardCount = forwards?.size ?: 0,
        singleForwardText = forwards?.firstOrNull()?.text,
        body = message?.toString(),
        mentions = this.mentions,
        translateData = this.translateData
    )
}

/**
 * 从 [MessageModel] + [MessageSubData] 构造候选输入。
 * 仅当 type 为 0 或 1 时返回，否则返回 null。
 */
fun MessageModel.toTranslateCandidateInput(
    subData: MessageSubData,
    myId: String
): TranslateCandidateInput? {
    if (type != 0 && type != 1) return null
    // When a forward context exists, the row's own text becomes an empty body, so text can come
    // only from a single forward. With zero forwards, that empty body is rejected as blank.
    val forwards = subData.forwardContext?.forwards
    return TranslateCandidateInput(
        messageId = id,
        isMine = fromWho == myId,
        mode = mode,
        hasAttachment = subData.attachment != null,
        forwardCount = forwards?.size ?: 0,
        singleForwardText = forwards?.firstOrNull()?.text,
        body = if (subData.forwardContext != null) "" else messageText,
        mentions = subData.mentions,
        translateData = subData.translateData
    )
}

/**
 * 判定消息是否满足翻译条件，返回 [TranslateJobInput] 或 null。
 * 全部条件满足时原子记录到 [attempted]。
 *
 * 条件：
 *   1. 非自己发送
 *   2. mode != 1
 *   3. 无附件
 *   4. 非合并转发（转发数 <= 1）
 *   5. 文本非空且 length <= [MAX_TRANSLATABLE_LENGTH]
 *   6. 剥离 mention 片段与 URL 后含 Unicode letter 字符
 *   7. translateData 为空或无可用于显示的译文
 *   8. userDisabled 未含此消息
 *   9. attemptKey(messageId, target) 未被 attempted 记录（去重；target 变更仍可再翻）
 */
fun toCandidate(
    input: TranslateCandidateInput,
    target: TranslateLang,
    attempted: MutableSet<String>,
    userDisabled: Set<String>
): TranslateJobInput? {
    if (input.isMine) return null
    if (input.mode == 1) return null
    if (input.hasAttachment) return null
    if (input.forwardCount > 1) return null  // 合并转发
    // A single forward is translated from its text rather than the body. For example, forwardCount
    // 1 with body "hi" and a null forward text is rejected at the blank check.
    val rawText = if (input.forwardCount == 1) input.singleForwardText else input.body
    if (rawText.isNullOrBlank()) return null
    if (rawText.length > MAX_TRANSLATABLE_LENGTH) return null
    if (!isTranslatableText(rawText, input.mentions)) return null
    if (hasAnyCachedTranslation(input.translateData)) return null
    if (input.messageId in userDisabled) return null
    val key = attemptKey(input.messageId, target)
    // add returns false if the key already exists, so this one call both checks and records.
    // Inputs rejected earlier leave the set untouched.
    if (!attempted.add(key)) return null
    return TranslateJobInput(
        messageId = input.messageId,
        text = rawText
    )
}

/** 去重键：messageId + 目标语言。 */
fun attemptKey(messageId: String, target: TranslateLang): String = "$messageId#${target.name}"

/**
 * 判定有无可用于显示的译文。
 * 用 `isNullOrEmpty` 同时覆盖 null 与 ""。
 */
fun hasAnyCachedTranslation(data: TranslateData?): Boolean =
    !data?.translatedContentCN.isNullOrEmpty() || !data?.translatedContentEN.isNullOrEmpty()

/**
 * 剥离 mention 片段 + URL 后含 Unicode letter（[Character.isLetter]）→ true（与语言无关）。
 */
fun isTranslatableText(text: String, mentions: List<Mention>?): Boolean {
    val withoutMentions = blankOutMentions(text, mentions)
    val withoutUrl = URL_REGEX.replace(withoutMentions, " ")
    for (i in withoutUrl.indices) if (Character.isLetter(withoutUrl[i])) return true
    return false
}

private val URL_REGEX = Regex("(https?://|www\\.)\\S+", RegexOption.IGNORE_CASE)

private fun blankOutMentions(text: String, mentions: List<Mention>?): String {
    if (mentions.isNullOrEmpty()) return text
    val chars = text.toCharArray()
    mentions.forEach { m ->
        val start = m.start.coerceAtLeast(0)
        // Clamping keeps each range inside the text, so a mention running past the end blanks only
        // up to the end, and one starting beyond it blanks nothing.
        val end = (m.start + m.length).coerceAtMost(chars.size)
        for (i in start until end) chars[i] = ' '
    }
    return String(chars)
}
