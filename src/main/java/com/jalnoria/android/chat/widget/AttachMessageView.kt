package com.jalnoria.android.chat.widget

import android.content.Context
import android.text.format.Formatter
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.message.getRelevantAttachment

/** A file in a bubble: its name and size. */
class AttachMessageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val name = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f); setTextColor(0xFF1C2024.toInt()) }
    private val size = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f); setTextColor(0xFF5A6472.toInt()) }

    init {
        orientation = VERTICAL
        addView(name)
        addView(size)
    }

    fun setupAttachmentView(message: TextChatMessage) {
        val attachment = getRelevantAttachment(message)
        name.text = attachment?.fileName.orEmpty()
        size.text = attachment?.let { Formatter.formatShortFileSize(context, it.size.toLong()) }.orEmpty()
    }
}
