/*
 * Hosts the reaction page for one message as a whole activity, passing the intent extras on as the
 * page's arguments.
 */
package com.jalnoria.android.chat.ui

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import jalnoria.android.messageserialization.For

/** Stand-alone shell of a message's reaction page. */
@AndroidEntryPoint
class EmojiReactionActivity : Hilt_EmojiReactionActivity() {

    /**
     * Without extras no page is made, and null is returned.
     */
    override fun createPage(): Fragment? = intent.extras?.let(EmojiReactionFragment::newInstance)

    companion object {
        fun intent(context: Context, forWhat: For, messageId: String): Intent =
            Intent(context, EmojiReactionActivity::class.java).putExtras(EmojiReactionFragment.arguments(forWhat, messageId))
    }
}
