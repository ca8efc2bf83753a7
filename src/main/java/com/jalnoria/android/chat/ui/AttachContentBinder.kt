/*
 * Fills a chat bubble's content frame for a text message that carries an attachment. bind looks up
 * the child views by id, then sets up four things in order: the attachment view, the message text
 * with truncation, the confidential blur and cover, and the status scrim. A long-text attachment
 * changes three of these steps. longTextReady is checked once at bind time and again when the
 * collapsed text is tapped, so a file that becomes ready after binding is still opened from disk.
 */
package com.jalnoria.android.chat.ui

import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.doOnPreDraw
import com.jalnoria.android.chat.MessageContactsCacheUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.attachment.AttachmentPathResolver
import com.jalnoria.android.chat.common.LinkTextUtils
import com.jalnoria.android.chat.common.TextTruncationUtil
import com.jalnoria.android.chat.media.EncryptedAttachmentAccess
import com.jalnoria.android.chat.message.ChatMessage
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.message.isConfidential
import com.jalnoria.android.chat.widget.AttachMessageView
import com.jalnoria.android.chat.widget.ConfidentialAttachmentStatusView
import jalnoria.android.messageserialization.model.isLongText

object AttachContentBinder : ContentBinder {
    override fun bind(
        contentFrame: ViewGroup,
        message: ChatMessage,
        contactorCache: MessageContactsCacheUtil,
        shouldSaveToPhotos: Boolean,
        containerWidth: Int
    ) {
        // The unchecked cast throws if a non-text message is routed here, so callers must pass
        // only TextChatMessage instances.
        val textMessage = message as TextChatMessage
        val attachView = contentFrame.findViewById<AttachMessageView>(R.id.attach_content_view)
        val textView = contentFrame.findViewById<TextView>(R.id.textView)
        // Treated as optional below: the blur and unblur steps are skipped when the layout has no
        // such view.
        val llContent = contentFrame.findViewById<View>(R.id.ll_content)
        val coverView = contentFrame.findViewById<View>(R.id.v_cover)

        // A long-text attachment hides the attachment view once its text file is ready.
        val longTextAttachment = textMessage.attachment?.takeIf { it.isLongText() }
        val hasLongText = longTextAttachment != null
        // Null when there is no long-text attachment or the resolver gives no file, and then
        // longTextReady is always false.
        val longTextPath = longTextAttachment?.let { AttachmentPathResolver.fileFor(it) }
        if (longTextAttachment != null) {
            if (longTextReady(textMessage, longTextPath)) {
                attachView.visibility = View.GONE
            } else {
                attachView.visibility = View.VISIBLE
                // setupAttachmentView runs only on the visible branches, so a hidden view is not
                // rebound.
                attachView.setupAttachmentView(textMessage)
            }
        } else {
            attachView.visibility = View.VISIBLE
            attachView.setupAttachmentView(textMessage)
        }

        if (!TextUtils.isEmpty(textMessage.message)) {
            textView.visibility = View.VISIBLE
            // Turns off the platform's own link detection, so links come only from the markdown
            // rendering on the next lines.
            textView.autoLinkMask = 0

            val isConfidentialMsg = textMessage.isConfidential
            val messageId = textMessage.id
            val originalMessage = textMessage.message.toString()
            // Confidential messages get a shorter preview.
            val effectiveMaxLines = if (isConfidentialMsg) {
                8
            } else {
                20
            }

            // The view is tagged with this message id before truncation is set up for it.
            textView.setTag(R.id.tag_truncation_message_id, messageId)
            val context = textView.context
            LinkTextUtils.setMarkdownToTextview(context, originalMessage, textView, textMessage.mentions)
            // Layout allows one line past the limit (21 for a normal message, 9 for a confidential
            // one) and ellipsizing is removed, so the actual cut is left to applyTruncation.
            textView.maxLines = effectiveMaxLines + 1
            textView.ellipsize = null

            // Confidential text gets no double-click preview, just as it gets no forward expand
            // below.
            if (!isConfidentialMsg) {
                TextTruncationUtil.setupDoubleClickPreview(textView, originalMessage, textMessage.mentions, textMessage)
            }

            // Truncation waits until the view is laid out and about to draw.
            textView.doOnPreDraw {
                // skipPreCheck follows whether a long-text attachment exists at all, even when its
                // file is not ready yet.
                TextTruncationUtil.applyTruncation(
                    context = textView.context,
                    textView = textView,
                    messageId = messageId,
                    maxLines = effectiveMaxLines,
                    allowForwardExpand = !isConfidentialMsg,
                    skipPreCheck = hasLongText,
                    onCollapsedClicked = {
                        if (longTextReady(textMessage, longTextPath)) {
                            // Full text is read from the ready file, with the inline message as
                            // the fallback text; otherwise the dialog shows the inline message.
                            TextTruncationUtil.showFullTextDialogFromFile(
                                context = textView, filePath = longTextPath,
                                fallbackOriginalText = originalMessage,
                                mentions = textMessage.mentions,
                                textMessage = textMessage
                            )
                        } else {
                            TextTruncationUtil.showFullTextDialog(
                                context = textView, originalMessage = originalMessage,
                                mentions = textMessage.mentions,
                                textMessage = textMessage
                            )
                        }
                    }
                )
            }
        } else {
            textView.visibility = View.GONE
        }

        if (textMessage.isConfidential) {
            // Blur the content on API 31+; older versions use the cover alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                llContent?.let { applyConfidentialBlur(it) }
                setupConfidentialCover(coverView, isTransparent = true)
            } else {
                setupConfidentialCover(coverView, isTransparent = false)
            }
            // Taps and long presses on the cover are passed to the enclosing chat item view, so
            // the cover does not block the item's own actions; a long press counts as handled even
            // when no parent is found.
            coverView.setOnClickListener {
                LinkTextUtils.findParentChatMessageItemView(coverView)?.performClick()
            }
            coverView.setOnLongClickListener {
                LinkTextUtils.findParentChatMessageItemView(coverView)?.performLongClick()
                true
            }
        } else {
            // Clears the blur, the cover and its handlers, so a frame that earlier showed a
            // confidential message does not keep them.
            llContent?.let { clearConfidentialBlur(it) }
            coverView.visibility = View.GONE
            coverView.setOnClickListener(null)
            coverView.setOnLongClickListener(null)
        }

        // Long-text messages hide the status scrim.
        val statusScrim = contentFrame.findViewById<ConfidentialAttachmentStatusView?>(R.id.confidential_status_scrim)
        if (hasLongText) {
            statusScrim?.hide()
        } else {
            // The scrim is optional in the layout; when it is missing, nothing happens here.
            statusScrim?.bind(textMessage, stacked = false)
        }
    }

    /** True when the long-text file at [longTextPath] is ready for the attachment's declared size. */
    private fun longTextReady(message: TextChatMessage, longTextPath: String?): Boolean {
        // A missing path or a missing declared size counts as not ready, so the inline text is
        // used instead.
        if (longTextPath == null) return false
        val declaredSize = message.attachment?.size ?: return false
        return EncryptedAttachmentAccess.isLongTextReady(longTextPath, declaredSize)
    }
}
