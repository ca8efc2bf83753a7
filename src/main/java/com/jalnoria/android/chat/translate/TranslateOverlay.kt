/*
 * Copies translation data from an in-memory overlay keyed by message id onto the text messages of
 * the current page snapshot, changing those objects in place.
 */
package com.jalnoria.android.chat.translate

import com.jalnoria.android.chat.message.ChatMessage
import com.jalnoria.android.chat.message.TextChatMessage
import jalnoria.android.messageserialization.model.TranslateData

// 把内存里的 overlay（messageId → TranslateData）叠到当前页面快照上，只改内存中的消息对象。
fun applyTranslateOverlay(messages: List<ChatMessage>, overlay: Map<String, TranslateData>) {
    // An empty overlay returns before scanning the messages.
    if (overlay.isEmpty()) return
    // Non-text messages, and ids missing from the overlay, keep whatever translateData they
    // already have.
    messages.forEach { msg ->
        if (msg is TextChatMessage) overlay[msg.id]?.let { msg.translateData = it }
    }
}
