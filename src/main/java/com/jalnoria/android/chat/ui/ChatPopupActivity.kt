package com.jalnoria.android.chat.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.databinding.ChatActivityChatPopupBinding
import com.jalnoria.android.chat.messages.PriorConversationReporter
import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel
import com.jalnoria.android.chat.util.MessageNotificationUtil
import com.jalnoria.android.chat.widget.VoiceRecorderView
import com.jalnoria.android.network.config.GlobalConfigsManager
import dagger.hilt.android.AndroidEntryPoint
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

    val chatViewModel: ChatMessageViewModel by chatMessageViewModels { For.Account(conversationId) }
    private val chatSettingViewModel: ChatSettingViewModel by chatSettingViewModels { For.Account(conversationId) }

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
        // The header finds both view models in this activity's store, so they are made here first.
        PopupChat.currentWhileResumed(this, conversationId, chatViewModel, priorConversationReporter) { messageNotificationUtil }
        chatSettingViewModel
        PopupChat.fillSheet(this, savedInstanceState, binding.root, binding.scrim) { ChatPopupHeaderFragment() }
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
