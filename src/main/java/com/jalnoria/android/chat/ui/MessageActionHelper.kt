package com.jalnoria.android.chat.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.message.isConfidential

/** Carries out menu actions that need the system: copying a bubble's text to the clipboard. */
class MessageActionHelper(private val context: Context) {

    /** Copies the text of [message] (or [text], words of it); confidential or empty messages are not copied. */
    fun copyMessageContent(message: TextChatMessage, text: String? = message.message?.toString()): Boolean {
        if (message.isConfidential || text.isNullOrEmpty()) return false
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("message", text))
        ToastUtil.show(R.string.chat_message_action_copied)
        return true
    }
}
