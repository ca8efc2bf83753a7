/*
 * Sends each emitted emoji reaction through the fragment, dropping it when detached or viewless.
 */
package com.jalnoria.android.chat.ui

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class EmojiReactionCollector(
    private val fragment: ChatMessageInputFragment,
    private val view: View?,
) : FlowCollector<EmojiReactionEvent> {
    override suspend fun emit(event: EmojiReactionEvent) {
        if (fragment.isAdded && view != null) {
            fragment.sendEmojiReaction(event)
            // Only additions chosen in the emoji dialog count toward most-used emoji; removals and
            // other sources skip this.
            if (!event.remove && event.actionFrom == EmojiReactionFrom.EMOJI_DIALOG) {
                fragment.globalConfigsManager.updateMostUseEmoji(event.emoji)
            }
        }
    }
}
