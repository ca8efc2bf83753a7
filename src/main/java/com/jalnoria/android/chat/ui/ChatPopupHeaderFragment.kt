package com.jalnoria.android.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.chat.databinding.ChatFragmentHeaderPopupBinding
import com.jalnoria.android.chat.setting.archive.toArchiveTimeDisplayText
import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel
import com.jalnoria.android.messageserialization.db.store.getDisplayNameForUI
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Header fragment for the chat popup window with a minimal header:
 * - Chat name
 * - Timer display (if archive time is set)
 * - Maximize button (switches to the full activity)
 */
@AndroidEntryPoint
class ChatPopupHeaderFragment : Hilt_ChatPopupHeaderFragment() {

    private var _binding: ChatFragmentHeaderPopupBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    // Use activityViewModels to share ViewModels with the host activity
    private val chatViewModel: ChatMessageViewModel by activityViewModels()
    private val chatSettingViewModel: ChatSettingViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ChatFragmentHeaderPopupBinding.inflate(inflater, container, false)

        // Back button
        binding.ibBack.setOnClickListener {
            activity?.finish()
        }

        // Maximize button - switch to the full activity
        binding.ibMaximize.setOnClickListener {
            (activity as? ChatPopupActivity)?.maximizeToFullActivity()
        }

        // Observe chat data for name
        chatViewModel.chatUIData
            .onEach {
                // Collected in the view lifecycle scope, which is cancelled before onDestroyView
                // clears the binding, so this never reads a null binding. A missing contact shows
                // an empty name.
                binding.textviewNickname.text = it.contact?.getDisplayNameForUI() ?: ""
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Observe conversation settings for archive time
        chatSettingViewModel.conversationSet
            .filterNotNull()
            .onEach {
                // Null settings are skipped, so the timer keeps its layout state until settings
                // arrive.
                updateArchiveTimeUI(it.messageExpiry ?: 0L)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        return binding.root
    }

    /**
     * Update archive time/timer UI
     * @param archiveTime Archive time, values of 0 or less hide the timer
     */
    private fun updateArchiveTimeUI(archiveTime: Long) {
        if (archiveTime > 0) {
            binding.textviewTimer.visibility = View.VISIBLE
            binding.textviewTimer.text = " [${archiveTime.toArchiveTimeDisplayText()}]"
        } else {
            binding.textviewTimer.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drop the binding so the destroyed view tree is not held while the fragment lives on;
        // reading binding afterwards throws.
        _binding = null
    }
}
