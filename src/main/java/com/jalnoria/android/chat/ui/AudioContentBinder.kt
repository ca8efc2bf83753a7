/*
 * Fills a chat bubble's content frame for a voice message: the audio player view, its colors, the
 * speech-to-text panel, the confidential blur and cover, and the status scrim. It follows the same
 * confidential pattern as the attachment binder, but blurs the voice view itself and always binds
 * the scrim.
 */
package com.jalnoria.android.chat.ui

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import jalnoria.android.messageserialization.model.SpeechToTextStatus
import androidx.core.content.ContextCompat
import com.jalnoria.android.chat.MessageContactsCacheUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.common.LinkTextUtils
import com.jalnoria.android.chat.message.ChatMessage
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.message.isConfidential
import com.jalnoria.android.chat.widget.ConfidentialAttachmentStatusView
import com.jalnoria.android.chat.widget.VoiceMessageView

object AudioContentBinder : ContentBinder {
    override fun bind(
        contentFrame: ViewGroup,
        message: ChatMessage,
        contactorCache: MessageContactsCacheUtil,
        shouldSaveToPhotos: Boolean,
        containerWidth: Int
    ) {
        // Throws if the message is not a TextChatMessage, so only text messages may be routed
        // here.
        val textMessage = message as TextChatMessage
        val voiceView = contentFrame.findViewById<VoiceMessageView>(R.id.voice_message_view)
        val coverView = contentFrame.findViewById<View>(R.id.v_cover)

        voiceView.setAudioMessage(textMessage)
        // Progress and cursor share one color: t_info when playStatus is 1 and the icon color for
        // any other value.
        if (textMessage.playStatus == 1) {
            voiceView.setProgressColor(ContextCompat.getColor(voiceView.context, com.jalnoria.android.base.R.color.t_info))
            voiceView.setCursorColor(ContextCompat.getColor(voiceView.context, com.jalnoria.android.base.R.color.t_info))
        } else {
            voiceView.setProgressColor(ContextCompat.getColor(voiceView.context, com.jalnoria.android.base.R.color.icon))
            voiceView.setCursorColor(ContextCompat.getColor(voiceView.context, com.jalnoria.android.base.R.color.icon))
        }

        val speech = textMessage.speechToTextData
        // The panel shows whenever speech data exists and its status is not Invisible. For
        // example, Converting shows both the panel and the spinner with no text. Only Show sets
        // the text; every other status assigns null, which clears text left from an earlier bind.
        contentFrame.findViewById<View>(R.id.cl_speech_to_text).isVisible = speech != null && speech.convertStatus != SpeechToTextStatus.Invisible
        contentFrame.findViewById<View>(R.id.pb_speech_to_text).isVisible = speech?.convertStatus == SpeechToTextStatus.Converting
        contentFrame.findViewById<TextView>(R.id.tv_speech_to_text_content).text = speech?.speechToTextContent?.takeIf { speech.convertStatus == SpeechToTextStatus.Show }

        if (textMessage.isConfidential) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Blurs the voice view directly. This needs API 31 or later; older versions rely
                // on an opaque cover instead.
                applyConfidentialBlur(voiceView)
                setupConfidentialCover(coverView, isTransparent = true)
            } else {
                setupConfidentialCover(coverView, isTransparent = false)
            }
            coverView.setOnClickListener {
                LinkTextUtils.findParentChatMessageItemView(coverView)?.performClick()
            }
            coverView.setOnLongClickListener {
                LinkTextUtils.findParentChatMessageItemView(coverView)?.performLongClick()
                true
            }
        } else {
            // Resets blur, cover and handlers, so a frame reused after a confidential message
            // shows plain audio.
            clearConfidentialBlur(voiceView)
            coverView.visibility = View.GONE
            coverView.setOnClickListener(null)
            coverView.setOnLongClickListener(null)
        }

        // Unlike the attachment binder, there is no long-text case here, so the scrim is always
        // bound when the layout has one.
        contentFrame.findViewById<ConfidentialAttachmentStatusView?>(R.id.confidential_status_scrim)
            ?.bind(textMessage, stacked = false)
    }
}
