package com.jalnoria.android.chat.ui

import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.chat.widget.VoiceRecorderView
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/** Sends what the hold-to-talk bar of the screen holding this composer records, as voice messages. */
internal fun ChatMessageInputFragment.bindVoiceRecorder() {
    val host = parentFragment as? VoiceRecordHost ?: activity as? VoiceRecordHost ?: return
    host.voiceRecorderView.listener = object : VoiceRecorderView.Listener {
        override fun onRecordStarted() = host.setVoiceRecordOverlayVisible(true)
        override fun onRecordEnded() = host.setVoiceRecordOverlayVisible(false)
        override fun onRecordFinished(file: File, durationMs: Long) {
            viewLifecycleOwner.lifecycleScope.launch { sendVoiceMessage(file) }
        }
    }
}

/** Sends the recorded [file] as a voice message; the text typed so far stays in the composer. */
suspend fun ChatMessageInputFragment.sendVoiceMessage(file: File) {
    val timeStamp = System.currentTimeMillis()
    sendTextPush(
        ChatMessageInputFragment.AttachmentInfo(file.absolutePath, file.name, VoiceRecorderView.MIME_TYPE, isAudioMessage = true),
        timeStamp.toString(),
        chatViewModel.forWhat,
        timeStamp,
        null,
        emptyList(),
        Ref.ObjectRef(),
        false,
    )
}
