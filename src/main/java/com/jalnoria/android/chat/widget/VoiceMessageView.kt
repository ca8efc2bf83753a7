/*
 * Binds a voice message to its layout and plays it. setAudioMessage draws a snapshot: the waveform
 * from the attachment's comma-separated amplitudes, the length rounded up to whole seconds, and
 * the play/pause icon and progress taken from AudioMessageManager at that moment. The view does
 * not collect the manager's observers, so it changes only when setAudioMessage is called again. A
 * tap resolves the file on IO and hands it to AudioMessageManager.playOrPauseAudio.
 */
package com.jalnoria.android.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.attachment.AttachmentPathResolver
import com.jalnoria.android.chat.databinding.VoiceMessageViewBinding
import com.jalnoria.android.chat.message.TextChatMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A voice message in a bubble: play/pause, its waveform with the played part, and its length. */
class VoiceMessageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val binding: VoiceMessageViewBinding
    private var message: TextChatMessage? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        binding = VoiceMessageViewBinding.inflate(LayoutInflater.from(context), this)
        binding.playButton.setOnClickListener { togglePlay() }
    }

    fun setAudioMessage(message: TextChatMessage) {
        this.message = message
        val attachment = message.attachment
        binding.audioWaveProgressBar.setAmplitudes(
            attachment?.amplitudes?.split(',')?.mapNotNull { it.trim().toIntOrNull() }.orEmpty(),
        )
        // Rounds up to whole seconds: 61001 ms gives 62 s, shown as "1:02", and a missing total
        // time shows "0:00".
        val seconds = ((attachment?.totalTime ?: 0L) + 999) / 1000
        binding.playTime.text = String.format("%d:%02d", seconds / 60, seconds % 60)
        // A current but paused message shows the play icon and keeps its progress.
        val playing = AudioMessageManager.currentPlayingMessage?.id == message.id && AudioMessageManager.isPlaying
        binding.playButton.setImageResource(if (playing) R.drawable.ic_chat_audio_item_pause else R.drawable.ic_chat_audio_item_play)
        binding.audioWaveProgressBar.progress = if (AudioMessageManager.currentPlayingMessage?.id == message.id) AudioMessageManager.progress() else 0f
    }

    fun setProgressColor(color: Int) = binding.audioWaveProgressBar.setPlayedColor(color)

    fun setCursorColor(color: Int) = binding.playTime.setTextColor(color)

    private fun togglePlay() {
        val message = message ?: return
        val attachment = message.attachment ?: return
        // A tap does nothing without a message, an attachment or a lifecycle owner.
        val scope = findViewTreeLifecycleOwner()?.lifecycleScope ?: return
        scope.launch {
            // The file is prepared off the main thread; playback starts back on the lifecycle
            // scope's dispatcher.
            val path = withContext(Dispatchers.IO) { AttachmentPathResolver.materializedFileFor(attachment, message.id) }
            AudioMessageManager.playOrPauseAudio(message, path)
        }
    }
}
