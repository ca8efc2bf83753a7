package com.jalnoria.android.base.utils.pane

import android.content.Context

/**
 * Opens a conversation page.
 */
interface ConversationOpener {
    /**
     * [context] is the trigger point (Activity/Fragment) the conversation is opened from.
     */
    fun openConversation(context: Context, target: ConversationTarget)

    /**
     * Closes the conversation page identified by [conversationId]. The default does nothing.
     */
    fun closeConversation(conversationId: String) = Unit
}
