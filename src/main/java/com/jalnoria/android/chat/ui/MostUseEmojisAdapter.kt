/*
 * Reaction emoji adapter for one text message. Choosing an emoji sends an add-or-remove reaction
 * event to the fragment's chat view model, then closes the emoji dialog and the fragment's message
 * action coordinator.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.widget.ComposeDialog
import com.jalnoria.android.chat.components.reaction.ReactionEmojisAdapter
import com.jalnoria.android.chat.message.TextChatMessage
import kotlin.jvm.internal.Ref

class MostUseEmojisAdapter(
    val message: TextChatMessage,
    val fragment: ChatMessageListFragment,
    val dialog: Ref.ObjectRef<ComposeDialog?>
) : ReactionEmojisAdapter(message) {

    override fun onEmojiSelected(emoji: String, position: Int, remove: Boolean) {

        fragment.chatViewModel.emojiReaction(
            EmojiReactionEvent(
                message,
                emoji,
                remove,
                0L,
                EmojiReactionFrom.EMOJI_DIALOG
            )
        )
        // The dialog sits in a shared mutable reference, so a dialog that has not been stored yet
        // (null) is skipped.
        dialog.element?.dismiss()
        fragment.messageActionCoordinator?.dismiss()
    }
}
