/*
 * Turns the two string extras written by intent() back into a ConversationTarget, hands it to the
 * application context as a ConversationOpener, then finishes at once. A missing id or kind, an
 * unknown kind name, or an application that is not an opener is logged instead, and the activity
 * just closes.
 */
package com.jalnoria.android.chat.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.pane.ConversationOpener
import com.jalnoria.android.base.utils.pane.ConversationTarget
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Where a message notification's tap lands: it opens the conversation the way the app routes
 * conversations (panes or a shell) and closes itself.
 */
class NotificationTrampolineActivity : Activity() {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface NotificationTrampolineEntryPoint

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra(EXTRA_CONVERSATION_ID)
        // valueOf throws on an unknown name, so runCatching turns a kind it does not know into
        // null instead of a crash.
        val kind = intent.getStringExtra(EXTRA_KIND)?.let { runCatching { ConversationTarget.Kind.valueOf(it) }.getOrNull() }
        val opener = applicationContext as? ConversationOpener
        if (id.isNullOrEmpty() || kind == null || opener == null) {
            L.w { "[Notify] tap without a conversation to open" }
        } else {
            opener.openConversation(this, ConversationTarget(kind, id))
        }
        // finish runs on both paths, so the activity closes as soon as it has routed the tap.
        finish()
    }

    companion object {
        private const val EXTRA_CONVERSATION_ID = "conversation_id"
        private const val EXTRA_KIND = "conversation_kind"

        fun intent(context: Context, target: ConversationTarget): Intent =
            Intent(context, NotificationTrampolineActivity::class.java)
                .putExtra(EXTRA_CONVERSATION_ID, target.id)
                .putExtra(EXTRA_KIND, target.kind.name)
    }
}
