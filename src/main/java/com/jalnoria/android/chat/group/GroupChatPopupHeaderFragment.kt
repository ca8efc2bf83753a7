/*
 * Shows a group chat's name and message-expiry label in a popup header, with a back button that
 * finishes the activity and a maximize button that returns to the full chat. Two activity-scoped
 * view models feed it: chatUIData supplies the group name and conversationSet supplies the expiry.
 * Both are collected in the view lifecycle scope, so updates stop when the view is destroyed.
 */
package com.jalnoria.android.chat.group

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.chat.databinding.ChatFragmentHeaderGroupPopupBinding
import com.jalnoria.android.chat.setting.archive.toArchiveTimeDisplayText
import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel
import com.jalnoria.android.chat.ui.ChatMessageViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Popup mode header fragment for group chat
 */
@AndroidEntryPoint
class GroupChatPopupHeaderFragment : Hilt_GroupChatPopupHeaderFragment() {

    private var _binding: ChatFragmentHeaderGroupPopupBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so it is only used while the view
     * exists.
     */
    private val binding get() = _binding!!

    /**
     * activityViewModels shares these instances with the host activity and its other fragments, so
     * the header reflects the same state.
     */
    private val chatViewModel: ChatMessageViewModel by activityViewModels()
    private val chatSettingViewModel: ChatSettingViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ChatFragmentHeaderGroupPopupBinding.inflate(inflater, container, false)

        // Back button - close the popup activity
        binding.ibBack.setOnClickListener {
            // If the fragment is detached, activity is null and the click does nothing.
            activity?.finish()
        }

        // Maximize button - return to full activity
        binding.ibMaximize.setOnClickListener {
            (activity as? GroupChatPopupActivity)?.maximizeToFullActivity()
        }

        // Observe chatUIData for group name
        chatViewModel.chatUIData
            .onEach { uiData ->
                binding.textviewNickname.text = uiData.group?.name ?: ""
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Observe chatSettingViewModel.conversationSet for archive time
        chatSettingViewModel.conversationSet
            .filterNotNull()
            .onEach { conversationSet ->
                updateArchiveTimeUI(conversationSet.messageExpiry ?: 0L)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        return binding.root
    }

    private fun updateArchiveTimeUI(messageExpiry: Long) {
        // A null expiry arrives here as 0L, so both null and non-positive values hide the timer;
        // for example, 0 gives GONE.
        if (messageExpiry > 0) {
            binding.textviewTimer.visibility = View.VISIBLE
            val archiveTimeText = messageExpiry.toArchiveTimeDisplayText()
            binding.textviewTimer.text = " [$archiveTimeText]"
        } else {
            binding.textviewTimer.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here lets the destroyed view be released while the fragment itself
        // lives on.
        _binding = null
    }
}
