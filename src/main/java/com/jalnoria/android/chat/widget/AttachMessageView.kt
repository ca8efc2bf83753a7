/*
 * Shows an attachment's name, size and one status line. setupAttachmentView stores the message,
 * fills name and size, and calls renderState. While the view is attached, a coroutine in its
 * lifecycle owner's scope listens to FileUtil.progressUpdate and calls renderState again for
 * announcements whose id matches the stored message. Because the listener reads the message field
 * each time, rebinding a recycled view redirects it without restarting the coroutine.
 */
package com.jalnoria.android.chat.widget

import android.content.Context
import android.text.format.Formatter
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.utils.FileUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.attachment.AttachmentDownloadDecision
import com.jalnoria.android.chat.attachment.AttachmentPathResolver
import com.jalnoria.android.chat.media.EncryptedAttachmentAccess
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.message.getAttachmentIdForProgress
import com.jalnoria.android.chat.message.getAttachmentProgress
import com.jalnoria.android.chat.message.getRelevantAttachment
import com.jalnoria.android.chat.message.isConfidential
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A file in a bubble: its name and size, and what its download left (progress, expired, failed). */
class AttachMessageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val name = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f); setTextColor(0xFF1C2024.toInt()) }
    private val size = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f); setTextColor(0xFF5A6472.toInt()) }
    /**
     * Hidden until renderState finds something to show.
     */
    private val state = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f); isVisible = false }
    private var message: TextChatMessage? = null
    /**
     * Non-null only while attached with a lifecycle owner.
     */
    private var progressJob: Job? = null

    init {
        orientation = VERTICAL
        addView(name)
        addView(size)
        addView(state)
    }

    fun setupAttachmentView(message: TextChatMessage) {
        this.message = message
        val attachment = getRelevantAttachment(message)
        name.text = attachment?.fileName.orEmpty()
        // A null attachment leaves both the name and the size empty.
        size.text = attachment?.let { Formatter.formatShortFileSize(context, it.size.toLong()) }.orEmpty()
        renderState()
    }

    /**
     * As [ConfidentialAttachmentStatusView] decides for a confidential file (whose bubble shows that view instead):
     * nothing for a file on the device; else the running transfer's progress, expired, or failed.
     */
    private fun renderState() {
        // For a confidential message, the state line stays hidden.
        val message = message?.takeUnless { it.isConfidential }
        val attachment = message?.let(::getRelevantAttachment)
        val progress = message?.getAttachmentProgress()
        // missing is whatever needsFetch says about the readability of the resolved file at the
        // attachment's size; when it is false, nothing is shown.
        val missing = attachment != null && AttachmentDownloadDecision.needsFetch(EncryptedAttachmentAccess.isReadable(AttachmentPathResolver.fileFor(attachment), attachment.size))
        val shown = when {
            attachment == null || !missing -> null
            // A running transfer wins over expired or failed; for example, progress 42 shows "42%"
            // in grey.
            progress != null -> "$progress%" to 0xFF5A6472.toInt()
            AttachmentDownloadDecision.isExpired(attachment.status, progress) -> context.getString(R.string.file_expired) to FAULT_COLOR
            AttachmentDownloadDecision.isFailed(attachment.status, progress) -> context.getString(R.string.chat_status_fail) to FAULT_COLOR
            else -> null
        }
        state.isVisible = shown != null
        state.text = shown?.first
        // The colour changes only when there is text, and a hidden line keeps its last colour.
        shown?.let { state.setTextColor(it.second) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Prevents a second listener when the view is attached again without having been detached.
        if (progressJob != null) return
        // Each announcement of this file's transfer (progress, or how it ended) shows again.
        progressJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            FileUtil.progressUpdate.filter { id -> message?.let(::getAttachmentIdForProgress) == id }.collect {
                withContext(Dispatchers.Main) { renderState() }
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Nulling the job lets the next attach start a fresh listener.
        progressJob?.cancel()
        progressJob = null
        super.onDetachedFromWindow()
    }

    private companion object {
        const val FAULT_COLOR = 0xFFD93025.toInt()
    }
}
