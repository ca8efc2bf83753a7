package com.jalnoria.android.chat.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.jalnoria.android.ChatMessageViewModelFactory
import com.jalnoria.android.ChatSettingViewModelFactory
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.databinding.ChatActivityChatPopupBinding
import com.jalnoria.android.chat.messages.PriorConversationReporter
import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel
import com.jalnoria.android.chat.util.MessageNotificationUtil
import com.jalnoria.android.chat.widget.VoiceRecorderView
import com.jalnoria.android.network.config.GlobalConfigsManager
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import jalnoria.android.messageserialization.For
import javax.inject.Inject

/**
 * A one-to-one conversation in a sheet over the screen below: the popup header, the message list,
 * the composer and the hold-to-talk bar share this activity's [ChatMessageViewModel]. Tapping
 * outside the sheet closes it; the header's maximize button opens the full [ChatActivity].
 */
@AndroidEntryPoint
class ChatPopupActivity : Hilt_ChatPopupActivity(), VoiceRecordHost {

    @Inject lateinit var messageNotificationUtil: MessageNotificationUtil
    @Inject lateinit var priorConversationReporter: PriorConversationReporter
    @Inject lateinit var globalConfigsManager: GlobalConfigsManager

    private lateinit var binding: ChatActivityChatPopupBinding

    val conversationId: String by lazy { intent.getStringExtra(EXTRA_CONVERSATION_ID).orEmpty() }

    val chatViewModel: ChatMessageViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<ChatMessageViewModelFactory> { it.create(For.Account(conversationId), null) }
        },
    )
    private val chatSettingViewModel: ChatSettingViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<ChatSettingViewModelFactory> { it.create(For.Account(conversationId)) }
        },
    )

    override val voiceRecorderView: VoiceRecorderView get() = binding.vVoiceRecorder

    override fun setVoiceRecordOverlayVisible(visible: Boolean) {
        binding.vVoiceRecordBg.isVisible = visible
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (conversationId.isEmpty()) {
            L.w { "[ChatPopup] started without a conversation id" }
            finish()
            return
        }
        binding = ChatActivityChatPopupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The header finds both view models in this activity's store, so they are made here first.
        chatViewModel
        chatSettingViewModel
        PopupChat.fill(this, savedInstanceState, binding.scrim) { ChatPopupHeaderFragment() }
    }

    override fun onResume() {
        super.onResume()
        PopupChat.resumed(conversationId, chatViewModel.forWhat, priorConversationReporter, messageNotificationUtil)
    }

    override fun onPause() {
        PopupChat.paused(conversationId)
        super.onPause()
    }

    /** Leaves the sheet for the full-screen conversation. */
    fun maximizeToFullActivity() {
        startActivity(ChatActivity.intent(this, conversationId))
        finish()
    }

    companion object {
        private const val EXTRA_CONVERSATION_ID = "conversation_id"

        fun intent(context: Context, conversationId: String): Intent =
            Intent(context, ChatPopupActivity::class.java).putExtra(EXTRA_CONVERSATION_ID, conversationId)
    }
}
