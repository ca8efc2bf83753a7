/*
 * Hosts a one-to-one conversation screen, reading a conversation id and an optional jump timestamp
 * from its arguments and building the shared chat view model from them. Once the view exists,
 * PopupChat ties that view model to the view lifecycle while resumed and fills the child
 * fragments. The header comes from ChatHeaderFragment, and the call banner is keyed to the same
 * id. The fragment also serves as the VoiceRecordHost, handing out the recorder view and showing
 * or hiding the overlay behind it.
 */
package com.jalnoria.android.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.jalnoria.android.call.manager.CallDataManager
import com.jalnoria.android.call.state.OnGoingCallStateManager
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.messages.PriorConversationReporter
import com.jalnoria.android.chat.util.MessageNotificationUtil
import com.jalnoria.android.chat.widget.VoiceRecorderView
import androidx.core.view.isVisible
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import jalnoria.android.messageserialization.For
import javax.inject.Inject

/**
 * One one-to-one conversation: the header, the ongoing-call banner, the message list and the
 * composer, which share the [ChatMessageViewModel] held by this fragment.
 */
@AndroidEntryPoint
class ChatFragment : Hilt_ChatFragment(), VoiceRecordHost {

    @Inject lateinit var messageNotificationUtil: Lazy<MessageNotificationUtil>
    @Inject lateinit var priorConversationReporter: PriorConversationReporter
    @Inject lateinit var onGoingCallStateManager: OnGoingCallStateManager
    @Inject lateinit var callDataManager: CallDataManager

    /**
     * A missing id entry becomes the empty string, but requireArguments throws when the fragment
     * has no arguments at all.
     */
    val conversationId: String by lazy { requireArguments().getString(ARG_ID).orEmpty() }
    /**
     * newInstance stores 0 for "no jump", so 0 or any negative value reads back as null; e.g. 1500
     * stays 1500, 0 becomes null.
     */
    private val jumpTimestamp: Long? by lazy { requireArguments().getLong(ARG_JUMP, 0L).takeIf { it > 0L } }

    /**
     * The target is always For.Account built from the conversation id, so this fragment only
     * serves one-to-one chats; the jump timestamp is passed as a lambda over the parsed argument.
     */
    val chatViewModel: ChatMessageViewModel by chatMessageViewModels({ jumpTimestamp }) { For.Account(conversationId) }

    /**
     * Looked up anew on each access, and requireView throws once the view is gone, so callers may
     * use it only while the view exists.
     */
    override val voiceRecorderView: VoiceRecorderView get() = requireView().findViewById(R.id.v_voice_recorder)

    override fun setVoiceRecordOverlayVisible(visible: Boolean) {
        // With no view the call does nothing instead of throwing.
        view?.findViewById<View>(R.id.v_voice_record_bg)?.isVisible = visible
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.chat_fragment_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PopupChat.currentWhileResumed(viewLifecycleOwner, conversationId, chatViewModel, priorConversationReporter) { messageNotificationUtil.get() }
        // The header comes from a lambda, and the banner is given the same conversation id the
        // view model uses.
        PopupChat.fill(childFragmentManager, savedInstanceState, { ChatHeaderFragment.newInstance(conversationId) }, callBannerId = conversationId)
    }

    companion object {
        private const val ARG_ID = "id"
        private const val ARG_SOURCE_TYPE = "source_type"
        private const val ARG_SOURCE = "source"
        private const val ARG_JUMP = "jump_timestamp"

        fun newInstance(id: String, sourceType: String? = null, source: String? = null, jumpTimestamp: Long? = null): ChatFragment =
            ChatFragment().apply {
                // A null jump is stored as 0, which jumpTimestamp reads back as null. Source type
                // and source are kept here because the input fragment reads them from its parent's
                // arguments when it asks to add a friend.
                arguments = bundleOf(ARG_ID to id, ARG_SOURCE_TYPE to sourceType, ARG_SOURCE to source, ARG_JUMP to (jumpTimestamp ?: 0L))
            }
    }
}
