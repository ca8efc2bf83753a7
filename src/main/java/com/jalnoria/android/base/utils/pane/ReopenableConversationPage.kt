package com.jalnoria.android.base.utils.pane

/**
 * Implemented by conversation pages that need to react when their conversation is reopened.
 */
interface ReopenableConversationPage {
    /**
     * Has no arguments; the page itself knows which conversation it shows.
     */
    fun onConversationReopened()
}
