package com.jalnoria.android.chat.ui.messageaction

/** What the full menu shows for one message. */
object MessageActionConfigBuilder {
    data class Config(
        val reactions: List<String>,
        val selectedEmojis: Set<String>,
        val showReactionBar: Boolean,
        val quickActions: List<MessageAction>,
    )
}
