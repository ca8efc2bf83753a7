/*
 * Turns a conversation target into the intent for its full-screen activity, choosing the activity
 * by kind.
 */
package com.jalnoria.android.chat.ui

import android.content.Context
import android.content.Intent
import com.jalnoria.android.base.utils.pane.ConversationTarget
import com.jalnoria.android.chat.group.GroupChatContentActivity

/** The stand-alone activities that show one conversation outside the home panes. */
object ConversationShells {
    /**
     * Only one-on-one targets pass sourceType and source; groups take just the id and jump
     * timestamp.
     */
    fun intent(context: Context, target: ConversationTarget): Intent = when (target.kind) {
        ConversationTarget.Kind.ONE_ON_ONE -> ChatActivity.intent(context, target.id, target.jumpTimestamp, target.sourceType, target.source)
        ConversationTarget.Kind.GROUP -> GroupChatContentActivity.intent(context, target.id, target.jumpTimestamp)
    }
}
