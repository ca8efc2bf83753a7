/*
 * Binds a text chat message into a content frame. It renders the text as markdown with mentions,
 * sets the text size, and after the next pre-draw truncates it to 8 lines for confidential
 * messages or 20 otherwise, with a callback that opens the full text. Confidential messages also
 * get a blur on Android 12+ (or only a cover below that), and the cover passes clicks to the
 * enclosing message item. A non-confidential bind clears the blur, cover and handlers, so a frame
 * reused for another message does not keep them.
 */
package com.jalnoria.android.chat.ui

import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import com.jalnoria.android.base.utils.TextSizeUtil
import com.jalnoria.android.chat.MessageContactsCacheUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.common.LinkTextUtils
import com.jalnoria.android.chat.common.TextTruncationUtil
import com.jalnoria.android.chat.message.ChatMessage
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.message.isConfidential
import com.jalnoria.android.chat.ui.textpreview.SelectableTextView

object TextContentBinder : ContentBinder {
    override fun bind(
        contentFrame: ViewGroup,
        message: ChatMessage,
        contactorCache: MessageContactsCacheUtil,
        shouldSaveToPhotos: Boolean,
        containerWidth: Int
    ) {
        // The unchecked cast throws if the message is not a TextChatMessage, so this binder must
        // only receive text messages.
        val textMessage = message as TextChatMessage
        val textView = contentFrame.findViewById<SelectableTextView>(R.id.textView)
        val llContent = contentFrame.findViewById<android.view.View>(R.id.ll_content)
        val vCover = contentFrame.findViewById<android.view.View>(R.id.v_cover)

        val messageText = textMessage.message.toString()
        // 注意：即使是机密消息，也要为预览重新渲染文本
        // autoLink mask设置为0
        textView.autoLinkMask = 0
        // Font size is 24sp when the larger-text setting is on, otherwise 16sp.
        textView.textSize = if (TextSizeUtil.isLarger()) 24f else 16f
        
        // 检查是否为机密消息
        val isConfidential = textMessage.isConfidential

        // 机密消息最多显示8行，普通消息20行
        val collapseMaxLines = if (isConfidential) 8 else 20
        // The id is stored as a tag on the text view and also passed to applyTruncation, which
        // ties the deferred truncation to this bind. The lambda sets maxLines one above the limit
        // (21, or 9 for confidential) so the first layout can show whether the text overflows.
        val tagMessageId = textMessage.id
        val reRenderInPostLayout = {
            textView.setTag(R.id.tag_truncation_message_id, tagMessageId)
            LinkTextUtils.setMarkdownToTextview(textView.context, messageText, textView, textMessage.mentions)
            textView.maxLines = collapseMaxLines + 1
            textView.ellipsize = null
            if (!isConfidential) {
                TextTruncationUtil.setupDoubleClickPreview(textView, messageText, textMessage.mentions, textMessage)
            }
            // Wait for layout before applying truncation.
            OneShotPreDrawListener.add(textView) {
                // Runs once, just before the next draw, when the line layout exists. The expanded
                // clamp for ellipsis applies only to non-confidential messages.
                TextTruncationUtil.applyTruncation(
                    context = textView.context,
                    textView = textView,
                    messageId = tagMessageId,
                    maxLines = collapseMaxLines,
                    applyExpandedClampForEllipsis = !isConfidential
                ) {
                    // This is the truncation callback: it opens a dialog showing the whole message
                    // text.
                    TextTruncationUtil.showFullTextDialog(textView, messageText, textMessage.mentions, textMessage)
                }
            }
        }

        reRenderInPostLayout()

        // 处理机密消息模糊效果（Android 12+）或备用渐变覆盖层
        if (isConfidential) {
            // The blur path is taken only on API 31 (S) or later. Older devices get the cover
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12+: 应用模糊效果
                llContent?.let {
                    applyConfidentialBlur(it)
                }
                // 设置覆盖层
                setupConfidentialCover(vCover, true)
            } else {
                // Android 11 及以下: 使用渐变覆盖层
                setupConfidentialCover(vCover, false)
            }
            
            // 点击/长按穿透到父级
            vCover.setOnClickListener {
                // Taps on the cover go to the nearest parent chat message item. If none is found,
                // nothing happens.
                LinkTextUtils.findParentChatMessageItemView(vCover)?.performClick()
            }
            vCover.setOnLongClickListener {
                LinkTextUtils.findParentChatMessageItemView(vCover)?.performLongClick()
                // Returns true, so the long press counts as handled even when no parent item was
                // found.
                true
            }
        } else {
            // 清理机密消息模糊效果
            llContent?.let { clearConfidentialBlur(it) }
            // 隐藏覆盖层
            vCover.visibility = View.GONE
            // Removes the forwarding handlers left by an earlier confidential bind.
            vCover.setOnClickListener(null)
            vCover.setOnLongClickListener(null)
        }
    }
}
