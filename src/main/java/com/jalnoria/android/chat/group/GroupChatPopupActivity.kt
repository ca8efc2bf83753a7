/*
 * Shows a group conversation as a sheet. onCreate rejects an empty group id, inflates the layout,
 * creates both view models, has PopupChat fill the sheet with the header, and starts a background
 * refresh of the group. The group id is read lazily from the intent, and both view models are
 * keyed by For.Group of it. The activity serves as VoiceRecordHost through its binding, which
 * exists only once onCreate has inflated it.
 */
package com.jalnoria.android.chat.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.databinding.ChatActivityGroupChatPopupBinding
import com.jalnoria.android.chat.messages.PriorConversationReporter
import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel
import com.jalnoria.android.chat.ui.ChatMessageViewModel
import com.jalnoria.android.chat.ui.PopupChat
import com.jalnoria.android.chat.ui.VoiceRecordHost
import com.jalnoria.android.chat.ui.chatMessageViewModels
import com.jalnoria.android.chat.ui.chatSettingViewModels
import com.jalnoria.android.chat.util.MessageNotificationUtil
import com.jalnoria.android.chat.widget.VoiceRecorderView
import com.jalnoria.android.network.config.GlobalConfigsManager
import dagger.hilt.android.AndroidEntryPoint
import jalnoria.android.messageserialization.For
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A group conversation in a sheet over the screen below: [GroupChatPopupHeaderFragment], the
 * message list, the composer and the hold-to-talk bar share this activity's [ChatMessageViewModel].
 * Tapping outside the sheet closes it; the header's maximize button opens [GroupChatContentActivity].
 */
@AndroidEntryPoint
class GroupChatPopupActivity : Hilt_GroupChatPopupActivity(), VoiceRecordHost {

    @Inject lateinit var groupUtil: GroupUtil
    @Inject lateinit var messageNotificationUtil: MessageNotificationUtil
    @Inject lateinit var priorConversationReporter: PriorConversationReporter
    @Inject lateinit var globalConfigsManager: GlobalConfigsManager

    /**
     * Set in onCreate after the id check. voiceRecorderView and setVoiceRecordOverlayVisible throw
     * if called before that, or after an early finish.
     */
    private lateinit var binding: ChatActivityGroupChatPopupBinding

    /**
     * A missing extra reads as empty, which onCreate answers by finishing.
     */
    val groupId: String by lazy { intent.getStringExtra(KEY_GROUP_ID).orEmpty() }

    val chatViewModel: ChatMessageViewModel by chatMessageViewModels { For.Group(groupId) }
    private val chatSettingViewModel: ChatSettingViewModel by chatSettingViewModels { For.Group(groupId) }

    override val voiceRecorderView: VoiceRecorderView get() = binding.vVoiceRecorder

    override fun setVoiceRecordOverlayVisible(visible: Boolean) {
        binding.vVoiceRecordBg.isVisible = visible
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the first read of groupId. Returning right after finish leaves binding
        // uninitialised and skips all the setup below.
        if (groupId.isEmpty()) {
            L.w { "[GroupChatPopup] started without a group id" }
            finish()
            return
        }
        binding = ChatActivityGroupChatPopupBinding.inflate(layoutInflater)
        // The header finds both view models in this activity's store, so they are made here first.
        PopupChat.currentWhileResumed(this, groupId, chatViewModel, priorConversationReporter) { messageNotificationUtil }
        // A bare read of the delegated property is what forces this lazy view model into
        // existence.
        chatSettingViewModel
        PopupChat.fillSheet(this, savedInstanceState, binding.root, binding.scrim) { GroupChatPopupHeaderFragment() }
        // Failures of the refresh are dropped by runCatching, so a failed fetch neither closes the
        // sheet nor surfaces an error.
        lifecycleScope.launch(Dispatchers.IO) { runCatching { groupUtil.fetchAndSaveSingleGroupInfo(groupId, force = true) } }
    }

    /** Leaves the sheet for the full-screen group conversation. */
    fun maximizeToFullActivity() {
        // No jump timestamp is passed, so the full-screen activity gets 0 and opens without a
        // jump; finish then closes the sheet.
        GroupChatContentActivity.startActivity(this, groupId)
        finish()
    }

    companion object {
        /**
         * Only the group id is put; an intent without it yields an activity that finishes at once.
         */
        fun intent(context: Context, groupId: String): Intent =
            Intent(context, GroupChatPopupActivity::class.java).putExtra(KEY_GROUP_ID, groupId)
    }
}
