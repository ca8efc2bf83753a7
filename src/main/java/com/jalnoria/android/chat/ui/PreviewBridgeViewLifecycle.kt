package com.jalnoria.android.chat.ui

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.message.isConfidential
import com.jalnoria.android.selector.basic.IBridgeViewLifecycle

/**
 * Keeps one message and the list fragment that can delete it. The only work this hook does is in
 * onDestroy.
 */
class PreviewBridgeViewLifecycle(
    private val message: TextChatMessage,
    private val messageListFragment: ChatMessageListFragment
) : IBridgeViewLifecycle {

    override fun onViewCreated(fragment: Fragment, view: View, savedInstanceState: Bundle?) {
        // No action needed
    }

    override fun onDestroy(fragment: Fragment) {
        // Delete confidential (阅后即焚) messages when the preview is destroyed
        // Only delete if it's a confidential message and not from current user
        if (message.isConfidential && !message.isMine) {
            messageListFragment.deleteConfidentialMessage(message)
        }
    }
}
