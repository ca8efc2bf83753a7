/*
 * Shows one group conversation from arguments that hold the group id and an optional jump
 * timestamp, both read lazily. The view model is keyed by For.Group of that id and given the jump.
 * The fragment serves as VoiceRecordHost by looking up the recorder views in its inflated layout.
 * When its view is created, it hands the id and view model to PopupChat and starts a background
 * refresh of the group.
 */
package com.jalnoria.android.chat.group

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.jalnoria.android.call.manager.CallDataManager
import com.jalnoria.android.call.state.OnGoingCallStateManager
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.messages.PriorConversationReporter
import com.jalnoria.android.chat.ui.ChatMessageViewModel
import com.jalnoria.android.chat.ui.PopupChat
import com.jalnoria.android.chat.ui.VoiceRecordHost
import com.jalnoria.android.chat.ui.chatMessageViewModels
import com.jalnoria.android.chat.util.MessageNotificationUtil
import com.jalnoria.android.chat.widget.VoiceRecorderView
import androidx.core.view.isVisible
import com.jalnoria.android.network.config.GlobalConfigsManager
import com.jalnoria.android.network.group.GroupRepo
import dagger.hilt.android.AndroidEntryPoint
import jalnoria.android.messageserialization.For
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

/**
 * One group conversation: the group header, the ongoing-call banner, the message list and the
 * composer, which share the [ChatMessageViewModel] held by this fragment. Opening it refreshes the
 * group from the server.
 */
@AndroidEntryPoint
class GroupChatFragment : Hilt_GroupChatFragment(), VoiceRecordHost {

    @Inject lateinit var groupUtil: GroupUtil
    @Inject lateinit var groupRepo: GroupRepo
    @Inject lateinit var globalConfigsManager: GlobalConfigsManager
    @Inject lateinit var messageNotificationUtil: MessageNotificationUtil
    @Inject lateinit var priorConversationReporter: PriorConversationReporter
    @Inject lateinit var onGoingCallStateManager: OnGoingCallStateManager
    @Inject lateinit var callDataManager: CallDataManager

    /**
     * Lazy, because newInstance sets the arguments only after the constructor has run, and reading
     * them earlier would throw in requireArguments; a missing id reads as empty.
     */
    val groupId: String by lazy { requireArguments().getString(KEY_GROUP_ID).orEmpty() }
    /**
     * 0 stands for no jump: only a positive stored value becomes a timestamp, so 0 from
     * newInstance reads as null.
     */
    private val jumpTimestamp: Long? by lazy { requireArguments().getLong(ARG_JUMP, 0L).takeIf { it > 0L } }

    /**
     * Both the jump and the key are passed as lambdas, not values, because the delegate is built
     * during construction, before arguments exist; evaluating them then would throw.
     */
    val chatViewModel: ChatMessageViewModel by chatMessageViewModels({ jumpTimestamp }) { For.Group(groupId) }

    /**
     * Valid only while the view exists, because requireView throws otherwise;
     * setVoiceRecordOverlayVisible instead does nothing when there is no view.
     */
    override val voiceRecorderView: VoiceRecorderView get() = requireView().findViewById(R.id.v_voice_recorder)

    override fun setVoiceRecordOverlayVisible(visible: Boolean) {
        view?.findViewById<View>(R.id.v_voice_record_bg)?.isVisible = visible
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.chat_fragment_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner rather than the fragment, so it follows the view, which can
        // be destroyed and recreated while the fragment lives.
        PopupChat.currentWhileResumed(viewLifecycleOwner, groupId, chatViewModel, priorConversationReporter) { messageNotificationUtil }
        PopupChat.fill(childFragmentManager, savedInstanceState, { GroupChatHeaderFragment.newInstance(groupId) }, callBannerId = groupId)
        // The refresh runs on IO inside runCatching, so a failure is dropped without closing the
        // screen. It uses the fragment's lifecycleScope, not the view's.
        lifecycleScope.launch(Dispatchers.IO) { runCatching { groupUtil.fetchAndSaveSingleGroupInfo(groupId, force = true) } }
    }

    companion object {
        private const val ARG_JUMP = "jump_timestamp"

        /**
         * A null jump is stored as 0L, which jumpTimestamp reads back as null.
         */
        fun newInstance(groupId: String, jumpTimestamp: Long? = null): GroupChatFragment =
            GroupChatFragment().apply { arguments = bundleOf(KEY_GROUP_ID to groupId, ARG_JUMP to (jumpTimestamp ?: 0L)) }
    }
}
