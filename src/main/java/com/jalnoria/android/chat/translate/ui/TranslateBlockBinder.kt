/*
 * Shows a text message's translation state in one block of views. Listeners are reset before
 * anything else. Then each TranslateStatus picks a visibility mix through showBlock and may fill
 * the content or error text. Null data, Invisible, SameLanguage and an empty translation all hide
 * the whole block. Failed and FailedModel make the whole container tap to retry, while
 * FailedTooLong shows its error with no tap action. Putting translated text on screen is left to
 * the caller's showContent.
 */
package com.jalnoria.android.chat.translate.ui

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.message.TextChatMessage
import jalnoria.android.messageserialization.model.TranslateStatus

object TranslateBlockBinder {

    data class Views(
        val container: ConstraintLayout,
        val progress: ProgressBar,
        val content: AppCompatTextView,
        val attribution: AppCompatTextView,
        val error: AppCompatTextView,
    )

    fun bind(
        views: Views,
        message: TextChatMessage,
        onRetry: (TextChatMessage) -> Unit,
        showContent: (AppCompatTextView, String, TextChatMessage) -> Unit,
    ) {
        val data = message.translateData
        /**
         * This reset runs first so that a retry listener from an earlier bind with the same Views
         * never stays on a status that sets none.
         */
        views.container.setOnClickListener(null)
        views.container.isClickable = false

        if (data == null) {
            // Only the container is hidden; its children keep whatever visibility they had until
            // the next showBlock call.
            views.container.visibility = View.GONE
            return
        }

        when (data.translateStatus) {
            TranslateStatus.Translating -> {
                showBlock(views, progress = true, content = true, attribution = false, error = false)
                // The content view shows only a placeholder here, so any long-click listener left
                // on it by an earlier bind is cleared.
                views.content.setOnLongClickListener(null)
                views.content.text = views.content.context.getString(R.string.chat_translating)
            }

            TranslateStatus.ShowCN, TranslateStatus.ShowEN -> {
                // Only ShowCN and ShowEN reach this branch, so else means ShowEN.
                val content = when (data.translateStatus) {
                    TranslateStatus.ShowCN -> data.translatedContentCN
                    else -> data.translatedContentEN
                }
                // A null or empty translation hides the block, as Invisible does, rather than
                // showing an empty content row.
                if (content.isNullOrEmpty()) {
                    views.container.visibility = View.GONE
                } else {
                    showBlock(views, progress = false, content = true, attribution = true, error = false)
                    // The caller writes the text, so it can style or decorate it; the attribution
                    // row is shown only in this branch.
                    showContent(views.content, content, message)
                }
            }

            TranslateStatus.Failed -> {
                showBlock(views, progress = false, content = false, attribution = false, error = true)
                views.error.setText(R.string.chat_translate_failed_retry)
                // A tap anywhere on the block retries with the same message instance that was
                // bound.
                views.container.setOnClickListener { onRetry(message) }
            }

            TranslateStatus.FailedModel -> {
                showBlock(views, progress = false, content = false, attribution = false, error = true)
                views.error.setText(R.string.chat_translate_model_failed)
                views.container.setOnClickListener { onRetry(message) }
            }

            // No listener is set, so the container stays non-clickable from the reset above and no
            // retry is offered.
            TranslateStatus.FailedTooLong -> {
                showBlock(views, progress = false, content = false, attribution = false, error = true)
                views.error.setText(R.string.chat_translate_too_long)
            }

            TranslateStatus.Invisible, TranslateStatus.SameLanguage -> {
                views.container.visibility = View.GONE
            }
        }
    }

    /**
     * Always makes the container visible. Hidden children use GONE, not INVISIBLE, so they take no
     * layout space.
     */
    private fun showBlock(
        views: Views,
        progress: Boolean,
        content: Boolean,
        attribution: Boolean,
        error: Boolean,
    ) {
        views.container.visibility = View.VISIBLE
        views.progress.visibility = if (progress) View.VISIBLE else View.GONE
        views.content.visibility = if (content) View.VISIBLE else View.GONE
        views.attribution.visibility = if (attribution) View.VISIBLE else View.GONE
        views.error.visibility = if (error) View.VISIBLE else View.GONE
    }
}
