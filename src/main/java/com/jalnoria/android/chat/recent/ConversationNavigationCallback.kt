package com.jalnoria.android.chat.recent

import com.jalnoria.android.base.utils.pane.ConversationTarget

/** Implemented by the home activity: opens conversations and detail pages in its panes. */
interface ConversationNavigationCallback {
    fun openConversation(target: ConversationTarget)
    fun onContactDetailSelected(contactId: String)
    fun onGroupConversationSelected(gid: String)
    fun isDualPaneMode(): Boolean
    fun getCurrentSelectedConversationId(): String?
}
