/*
 * Drives the voice speed button and chained playback from a flow of (message, status) pairs
 * reported by AudioMessageManager. Playing and paused only toggle the button on the host fragment.
 * Completed also resets the finished message's playStatus through the fragment's view model, then
 * searches the adapter's current list for the next audio message to start. The fragment's adapter
 * and view model must therefore be ready whenever a value is emitted.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.message.isAttachmentMessage
import com.jalnoria.android.chat.attachment.AttachmentPathResolver
import com.jalnoria.android.chat.widget.AudioMessageManager

import jalnoria.android.messageserialization.model.isAudioMessage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class AudioObserverCollector(
    private val fragment: ChatMessageListFragment
) : FlowCollector<Pair<TextChatMessage, Int>> {

    /**
     * Playing shows the speed button and paused hides it. Completed hides it and chains to the next
     * audio message.
     */
    override suspend fun emit(value: Pair<TextChatMessage, Int>) {
        val (message, status) = value
        // Any status other than these three constants matches no branch and is ignored.
        when (status) {
            AudioMessageManager.STATUS_PLAYING -> {
                fragment.updateVoiceSpeedButtonVisibility(message, true)
            }

            AudioMessageManager.STATUS_PAUSED -> {
                fragment.updateVoiceSpeedButtonVisibility(message, false)
            }

            AudioMessageManager.STATUS_COMPLETED -> {
                fragment.updateVoiceSpeedButtonVisibility(message, false)
                if (message.playStatus == 1) {
                    fragment.chatViewModel.updatePlayStatus(message, 0)
                }
                // Play the next audio message from the same author, if any
                val nearOne = fragment.chatMessageAdapter.currentList.filter {
                    // Candidates must have a later timestamp, the same author, an audio
                    // attachment, a mode other than 1 and playStatus 1. minByOrNull takes the
                    // earliest of them: if the finished message is at 100 and the candidates are
                    // at 150 and 130, the one at 130 plays.
                    it.systemShowTimestamp > message.systemShowTimestamp && it is TextChatMessage && it.isAttachmentMessage == true && it.mode != 1 && it.attachment?.isAudioMessage == true && it.authorId == message.authorId && it.playStatus == 1
                }.minByOrNull { it.systemShowTimestamp }
                nearOne?.let {
                    // The filter already required TextChatMessage, but the smart cast does not
                    // carry through filter, so this cast is needed and cannot fail.
                    nearOne as TextChatMessage
                    nearOne.attachment?.let { attachment ->
                        val stream = withContext(Dispatchers.IO) {
                            AttachmentPathResolver.materializedFileFor(
                                attachment,
                                nearOne.id
                            )
                        }
                        AudioMessageManager.playOrPauseAudio(nearOne, stream)
                    }
                }
            }
        }
    }
}
