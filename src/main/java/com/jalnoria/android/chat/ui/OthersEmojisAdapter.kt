/*
 * Reaction emoji adapter whose selection turns the chosen emoji into a reaction event tagged
 * EMOJI_DIALOG. It passes the event to the chat view model, then dismisses the dialog and the
 * message action coordinator.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.widget.ComposeDialog
import com.jalnoria.android.chat.components.reaction.ReactionEmojisAdapter
import com.jalnoria.android.chat.message.TextChatMessage
import kotlin.jvm.internal.Ref

class OthersEmojisAdapter(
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
                EmojiReactionFrom.EMOJI_DIALOG,
            )
        )
        // When the reference still holds null, the dismissal is skipped without error.
        dialog.element?.dismiss()
        fragment.messageActionCoordinator?.dismiss()
    }
}
