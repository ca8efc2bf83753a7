/*
 * Builds the emoji-reaction detail page for one message in two forms: a fragment for an in-pane
 * detail slot, or an intent that opens the standalone activity. Both carry the same conversation
 * and message id.
 */
package com.jalnoria.android.chat.ui

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.utils.pane.DetailDestination
import jalnoria.android.messageserialization.For

/**
 * Opens the emoji-reaction detail page for one message. The subject is the
 * message's conversation.
 */
class EmojiReactionDestination(
    private val forWhat: For,
    private val messageId: String,
) : DetailDestination {

    /**
     * The conversation id, taken from the `For` value whether it is an account or a group.
     */
    override val subjectId: String = forWhat.id

    override fun newFragment(): Fragment =
        EmojiReactionFragment.newInstance(EmojiReactionFragment.arguments(forWhat, messageId))

    override fun shellIntent(context: Context): Intent =
        EmojiReactionActivity.intent(context, forWhat, messageId)
}
