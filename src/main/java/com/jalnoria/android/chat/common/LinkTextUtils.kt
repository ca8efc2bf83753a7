package com.jalnoria.android.chat.common

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.ui.ChatMessageItemView
import jalnoria.android.messageserialization.model.Mention

/** Bubble text: mentions in the accent colour, `**bold**`, `*italic*` and web links that open. */
object LinkTextUtils {
    private val BOLD = Regex("""\*\*(.+?)\*\*""")
    private val ITALIC = Regex("""(?<![*\w])\*(?!\s)([^*\n]+?)\*(?![*\w])""")

    fun setMarkdownToTextview(context: Context, text: String, textView: TextView, mentions: List<Mention>?) {
        val builder = SpannableStringBuilder(text)
        val accent = ContextCompat.getColor(context, com.jalnoria.android.base.R.color.t_info)
        mentions.orEmpty().forEach { mention ->
            val end = mention.start + mention.length
            if (mention.start >= 0 && mention.length > 0 && end <= builder.length) {
                builder.setSpan(ForegroundColorSpan(accent), mention.start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // Markers go from the end first so earlier matches keep their offsets; spans move with the text.
        style(builder, BOLD, 2, Typeface.BOLD)
        style(builder, ITALIC, 1, Typeface.ITALIC)
        if (Linkify.addLinks(builder, Linkify.WEB_URLS)) textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = builder
    }

    private fun style(builder: SpannableStringBuilder, pattern: Regex, marker: Int, typeface: Int) {
        pattern.findAll(builder.toString()).toList().asReversed().forEach { match ->
            val start = match.range.first
            val end = match.range.last + 1
            builder.delete(end - marker, end)
            builder.delete(start, start + marker)
            builder.setSpan(StyleSpan(typeface), start, end - 2 * marker, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /** The bubble [view] sits in: the message item view, else the content container of the row. */
    fun findParentChatMessageItemView(view: View): View? =
        generateSequence(view.parent as? View) { it.parent as? View }
            .firstOrNull { it is ChatMessageItemView || it.id == R.id.contentContainer }
}
