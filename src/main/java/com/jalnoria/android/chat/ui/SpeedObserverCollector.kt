/*
 * Each emitted speed shows the voice speed button again for the message that is currently playing.
 * The speed value itself is unused, and nothing happens when no message is playing.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.widget.AudioMessageManager

import kotlinx.coroutines.flow.FlowCollector

internal class SpeedObserverCollector(
    private val fragment: ChatMessageListFragment
) : FlowCollector<Float> {

    override suspend fun emit(value: Float) {
        AudioMessageManager.currentPlayingMessage?.let { msg ->
            fragment.updateVoiceSpeedButtonVisibility(msg, true)
        }
    }
}
