package com.jalnoria.android.chat.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.common.SendMessageUtils
import com.jalnoria.android.chat.messages.PriorConversationReporter
import com.jalnoria.android.chat.util.MessageNotificationUtil
import jalnoria.android.messageserialization.For

/**
 * What the one-to-one and the group popup sheets share: a tap on the scrim closes the sheet, the header, message list
 * and composer fill it, and its conversation is the current chat while the sheet is in front.
 */
internal object PopupChat {

    fun fill(activity: FragmentActivity, savedInstanceState: Bundle?, scrim: View, header: () -> Fragment) {
        scrim.setOnClickListener { activity.finish() }
        if (savedInstanceState == null) {
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_view_header, header())
                .replace(R.id.fragment_container_view_contents, ChatMessageListFragment())
                .replace(R.id.fragment_container_view_input, ChatMessageInputFragment())
                .commit()
        }
    }

    fun resumed(conversationId: String, forWhat: For, reporter: PriorConversationReporter, notifications: MessageNotificationUtil) {
        SendMessageUtils.setCurrentChat(conversationId)
        reporter.onConversationOpened(forWhat)
        notifications.cancelConversationNotifications(conversationId)
    }

    fun paused(conversationId: String) {
        if (SendMessageUtils.currentChat() == conversationId) SendMessageUtils.setCurrentChat(null)
    }
}
