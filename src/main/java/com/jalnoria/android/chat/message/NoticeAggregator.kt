package com.jalnoria.android.chat.message

import jalnoria.android.messageserialization.model.CombinedForwardMode
import jalnoria.android.messageserialization.model.Forward

/** What a forward notice to the source conversation says about the forwarded messages. */
object NoticeAggregator {

    /** Messages merged into one chat history forward are [CombinedForwardMode.COMBINED]; otherwise each goes on its own. */
    fun computeCombinedForwardMode(messages: List<ChatMessage>, combined: Boolean): CombinedForwardMode = when {
        messages.isEmpty() -> CombinedForwardMode.NONE
        combined -> CombinedForwardMode.COMBINED
        else -> CombinedForwardMode.SINGLE
    }

    /** Whether any of [messages], or a message they forward in turn, was written by someone other than [myId]. */
    fun forwardCarriesForeignContent(messages: List<ChatMessage>, myId: String): Boolean {
        fun Forward.foreign(): Boolean = author != myId || forwards.orEmpty().any { it.foreign() }
        return messages.any { message ->
            message.authorId != myId || (message as? TextChatMessage)?.forwardContext?.forwards.orEmpty().any { it.foreign() }
        }
    }
}
