/*
 * Shows the title bar of a one-to-one chat, reading the chat view model owned by the parent
 * fragment. The raw contact id is shown at once. Each chatUIData emission while STARTED then
 * replaces it with the contact's display name when there is one.
 */
package com.jalnoria.android.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoria.android.chat.R
import com.jalnoria.android.messageserialization.db.store.getDisplayNameForUI
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/** The title bar of a one-to-one chat: back, the contact's name, and the way to the chat settings. */
@AndroidEntryPoint
class ChatHeaderFragment : Hilt_ChatHeaderFragment() {

    /**
     * Owned by the parent fragment, so it resolves to that fragment's instance;
     * requireParentFragment throws unless this is added as a child fragment.
     */
    private val chatViewModel: ChatMessageViewModel by viewModels({ requireParentFragment() })
    private val contactId: String by lazy { requireArguments().getString(ARG_ID).orEmpty() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.chat_fragment_header, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = view.findViewById<TextView>(R.id.textview_nickname)
        // Placeholder until the first emission arrives.
        title.text = contactId
        // Goes through the dispatcher, so any registered back callbacks run before the default
        // back handling.
        view.findViewById<View>(R.id.ib_back).setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        view.findViewById<View>(R.id.imageview_menu_more).setOnClickListener {
            // The settings page is opened for the same id the title falls back to.
            SingleChatSettingActivity.startActivity(requireActivity(), contactId)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A missing contact or an empty display name falls back to the id; e.g. a contact
                // whose name is "" shows as its id.
                chatViewModel.chatUIData.collect { data ->
                    title.text = data.contact?.getDisplayNameForUI()?.takeIf { it.isNotEmpty() } ?: contactId
                }
            }
        }
    }

    companion object {
        private const val ARG_ID = "id"

        fun newInstance(contactId: String): ChatHeaderFragment = ChatHeaderFragment().apply { arguments = bundleOf(ARG_ID to contactId) }
    }
}
