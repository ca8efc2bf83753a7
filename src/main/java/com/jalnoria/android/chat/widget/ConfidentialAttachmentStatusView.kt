/*
 * Shows a status panel for a confidential message's attachment, visible only when the local file
 * is not readable and its download has expired or failed. bind stores the message and layout mode,
 * takes the message's progress key and calls render. While the view is attached to a window, a
 * coroutine collects FileUtil.progressUpdate, keeps only emissions equal to progressKey and calls
 * render again on the main dispatcher. hide clears the message, so any later render keeps the
 * panel hidden. In stacked mode the expired row is laid out vertically with a larger icon.
 */
package com.jalnoria.android.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.findViewTreeLifecycleOwner

import com.jalnoria.android.base.utils.FileUtil
import com.jalnoria.android.base.utils.application
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.attachment.AttachmentDownloadDecision
import com.jalnoria.android.chat.attachment.AttachmentPathResolver
import com.jalnoria.android.chat.media.EncryptedAttachmentAccess
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.message.getAttachmentIdForProgress
import com.jalnoria.android.chat.message.getAttachmentProgress
import com.jalnoria.android.chat.message.isConfidential

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter

class ConfidentialAttachmentStatusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Sizes are in dp and are turned into pixels with the display density in render; at density
     * 2.0, ICON_MEDIA_DP becomes 48 px.
     */
    private companion object {
        const val ICON_INLINE_DP = 16
        const val ICON_MEDIA_DP = 24
        const val TEXT_GAP_INLINE_DP = 6
        const val TEXT_GAP_STACKED_DP = 8
    }

    private var message: TextChatMessage? = null
    private var stacked = false
    /**
     * Non-null while the progress collector is running; onAttachedToWindow checks it so that a
     * repeated attach does not start a second collector.
     */
    private var progressJob: Job? = null
    /**
     * Set on every bind, so a reused view reacts to progress for its current message and not the
     * previous one.
     */
    private var progressKey: String? = null

    fun bind(message: TextChatMessage, stacked: Boolean) {
        this.message = message
        this.stacked = stacked
        progressKey = getAttachmentIdForProgress(message)
        render()
    }

    fun hide() {
        message = null
        progressKey = null
        isVisible = false
    }

    /**
     * Every early return hides the panel, checked in this order: no bound message, not
     * confidential or no attachment, file already readable so no fetch is needed, and neither
     * expired nor failed.
     */
    private fun render() {
        val currentMessage = message ?: run {
            isVisible = false
            return
        }
        val attachment = currentMessage.attachment.takeIf {
            currentMessage.isConfidential && it != null
        } ?: run {
            isVisible = false
            return
        }

        val readable = EncryptedAttachmentAccess.isReadable(
            AttachmentPathResolver.fileFor(attachment),
            attachment.size
        )
        if (!AttachmentDownloadDecision.needsFetch(readable)) {
            isVisible = false
            return
        }

        val progress = currentMessage.getAttachmentProgress()
        val isExpired = AttachmentDownloadDecision.isExpired(attachment.status, progress)
        // Retry is offered only when the download failed and has not expired, so the retry and
        // expired panes are never shown together.
        val showRetry = !isExpired && AttachmentDownloadDecision.isFailed(attachment.status, progress)
        if (!isExpired && !showRetry) {
            isVisible = false
            return
        }

        isVisible = true
        findViewById<View>(R.id.confidential_status_retry).isVisible = showRetry
        findViewById<LinearLayout>(R.id.confidential_status_expired).isVisible = isExpired
        // The orientation and sizing below apply only to the expired pane.
        if (!isExpired) return

        val stack = stacked
        findViewById<LinearLayout>(R.id.confidential_status_expired).orientation =
            if (stack) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        val iconDp = if (stack) ICON_MEDIA_DP else ICON_INLINE_DP
        findViewById<View>(R.id.confidential_status_icon).updateLayoutParams<LinearLayout.LayoutParams> {
            // At density 3.0 the icon is 72 px square when stacked (24 × 3) and 48 px when inline
            // (16 × 3).
            width = (iconDp * application.resources.displayMetrics.density).toInt()
            height = (iconDp * application.resources.displayMetrics.density).toInt()
        }
        findViewById<View>(R.id.confidential_status_text).updateLayoutParams<LinearLayout.LayoutParams> {
            // Stacked mode puts the gap above the text, while inline mode puts it before the text.
            topMargin = if (stack) (TEXT_GAP_STACKED_DP * application.resources.displayMetrics.density).toInt() else 0
            marginStart = if (stack) 0 else (TEXT_GAP_INLINE_DP * application.resources.displayMetrics.density).toInt()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (progressJob != null) return
        val owner = findViewTreeLifecycleOwner()
        // With no lifecycle owner in the view tree, progressJob stays null, so the next attach
        // tries again.
        progressJob = owner?.lifecycleScope?.launch {
            FileUtil.progressUpdate.filter { it == progressKey }.collect {
                withContext(Dispatchers.Main) { render() }
            }
        }
    }

    /**
     * Cancelling keeps the collector from outliving the window, and resetting to null lets the
     * next attach start a new one.
     */
    override fun onDetachedFromWindow() {
        progressJob?.cancel()
        progressJob = null
        super.onDetachedFromWindow()
    }
}
