package com.jalnoria.android.chat.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import com.jalnoria.android.ChatMessageViewModelFactory
import com.jalnoria.android.ChatSettingViewModelFactory
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.common.SendMessageUtils
import com.jalnoria.android.chat.messages.PriorConversationReporter
import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel
import com.jalnoria.android.chat.util.MessageNotificationUtil
import dagger.hilt.android.lifecycle.withCreationCallback
import jalnoria.android.messageserialization.For

/**
 * What the conversation pages share, one-to-one and group, full-screen ([ChatFragment], GroupChatFragment) and in
 * the popup sheet: the header, call banner, message list and composer that fill the page, and its conversation
 * being the current chat while the page is in front.
 */
internal object PopupChat {

    /** The popup sheet: [root] becomes the activity's content, a tap on [scrim] closes it, and the page fills it. */
    fun fillSheet(activity: FragmentActivity, savedInstanceState: Bundle?, root: View, scrim: View, header: () -> Fragment) {
        activity.setContentView(root)
        scrim.setOnClickListener { activity.finish() }
        fill(activity.supportFragmentManager, savedInstanceState, header)
    }

    /** Puts the header, the call banner of [callBannerId] where the page has one, the message list and the composer. */
    fun fill(manager: FragmentManager, savedInstanceState: Bundle?, header: () -> Fragment, callBannerId: String? = null) {
        if (savedInstanceState != null) return
        manager.beginTransaction()
            .replace(R.id.fragment_container_view_header, header())
            .apply { if (callBannerId != null) replace(R.id.call_header_stub, ChatHeaderCallFragment.newInstance(callBannerId)) }
            .replace(R.id.fragment_container_view_contents, ChatMessageListFragment())
            .replace(R.id.fragment_container_view_input, ChatMessageInputFragment())
            .commit()
    }

    /** While [owner] is resumed, [conversationId] is the current chat: reported opened, its notifications cleared. */
    fun currentWhileResumed(
        owner: LifecycleOwner, conversationId: String, chat: ChatMessageViewModel,
        reporter: PriorConversationReporter, notifications: () -> MessageNotificationUtil,
    ) = owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            SendMessageUtils.setCurrentChat(conversationId)
            reporter.onConversationOpened(chat.forWhat)
            notifications().cancelConversationNotifications(conversationId)
        }

        override fun onPause(owner: LifecycleOwner) {
            if (SendMessageUtils.currentChat() == conversationId) SendMessageUtils.setCurrentChat(null)
        }
    })
}

/** The conversation's message view model in this page's store, made by its assisted factory. */
internal fun <O> O.chatMessageViewModels(jumpTimestamp: () -> Long? = { null }, forWhat: () -> For): Lazy<ChatMessageViewModel>
    where O : ViewModelStoreOwner, O : HasDefaultViewModelProviderFactory =
    ViewModelLazy(ChatMessageViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory }) {
        defaultViewModelCreationExtras.withCreationCallback<ChatMessageViewModelFactory> { it.create(forWhat(), jumpTimestamp()) }
    }

/** The conversation's settings view model in this page's store, made by its assisted factory. */
internal fun <O> O.chatSettingViewModels(forWhat: () -> For): Lazy<ChatSettingViewModel>
    where O : ViewModelStoreOwner, O : HasDefaultViewModelProviderFactory =
    ViewModelLazy(ChatSettingViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory }) {
        defaultViewModelCreationExtras.withCreationCallback<ChatSettingViewModelFactory> { it.create(forWhat()) }
    }
