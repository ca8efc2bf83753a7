package com.jalnoria.android.chat.translate

/**
 * 翻译任务的输入：消息 id 与待翻译文本。
 */
data class TranslateJobInput(
    val messageId: String,
    val text: String,
)
