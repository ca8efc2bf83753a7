package com.jalnoria.android.chat.ui

import android.view.ViewGroup
import com.jalnoria.android.chat.MessageContactsCacheUtil
import com.jalnoria.android.chat.message.ChatMessage

/** Fills the content frame of one bubble for one kind of message (text, voice, file). */
interface ContentBinder {
    fun bind(
        contentFrame: ViewGroup,
        message: ChatMessage,
        contactorCache: MessageContactsCacheUtil,
        shouldSaveToPhotos: Boolean,
        containerWidth: Int,
    )
}
