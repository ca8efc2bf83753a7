package com.jalnoria.android.chat.ui

/**
 * Which of two UI sources an emoji reaction action came from.
 */
enum class EmojiReactionFrom {
    EMOJI_DIALOG,
    CHAT_LIST
}
