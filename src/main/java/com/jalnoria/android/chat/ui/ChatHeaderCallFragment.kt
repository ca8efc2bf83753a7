/*
 * Shows a banner for an ongoing call in this conversation and lets the user join it. While the
 * view is at least STARTED, it collects the call manager's calling list and keeps the first call
 * whose conversation matches. It names that call, shows or hides its own root view, and writes the
 * same visibility into OnGoingCallStateManager for other parts of the screen. The join button acts
 * on whichever call the latest emission stored.
 */
package com.jalnoria.android.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.call.R as CallR
import com.jalnoria.android.call.manager.CallDataManager
import com.jalnoria.android.call.state.OnGoingCallStateManager
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.group.GroupUtil
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.di.ChativeHttpClientModule
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/** The banner over a conversation while a call of it is going on, with a button to join it. */
@AndroidEntryPoint
class ChatHeaderCallFragment : Hilt_ChatHeaderCallFragment() {

    @Inject @ChativeHttpClientModule.Call lateinit var callHttpClient: ChativeHttpClient
    @Inject lateinit var onGoingCallStateManager: OnGoingCallStateManager
    @Inject lateinit var callDataManager: CallDataManager
    @Inject lateinit var groupUtil: GroupUtil

    /**
     * An empty id matches no call, so the banner then stays hidden.
     */
    private val conversationId: String by lazy { requireArguments().getString(ARG_ID).orEmpty() }
    /**
     * The last call matched by the collector below; null hides the banner and makes the join
     * button do nothing.
     */
    private var call: CallData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.chat_fragment_header_call, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.button_join_call).setOnClickListener {
            // A tap before any call is known, or after the call has left the list, is ignored.
            val joining = call ?: return@setOnClickListener
            // Launched in the view lifecycle scope, so a join still running is cancelled when the
            // view goes away.
            viewLifecycleOwner.lifecycleScope.launch { StartCallAction(requireActivity(), joining).execute() }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and starts again from the flow on return, so the
            // banner follows the list again after coming back.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only the map's values are searched; with several calls for this conversation,
                // the first in iteration order wins.
                callDataManager.callingList.collect { calls ->
                    call = calls.values.firstOrNull { it.conversation == conversationId }
                    // The call's name: the group's for a group call.
                    call?.let { c ->
                        val name = if (c.type == CallType.GROUP.type) groupUtil.getSingleGroupInfo(conversationId)?.name else null
                        // The fallback order is the group's name (group calls only), then the
                        // call's own name, then the default title; e.g. a one-to-one call with no
                        // callName shows the default title.
                        view.findViewById<TextView>(R.id.call_status_text).text = name ?: c.callName ?: getString(CallR.string.call_instant_call_title_default)
                    }
                    // Hides the whole fragment view, not just the text, when no call matches.
                    view.isVisible = call != null
                    // Written on every emission, so the shared flag tracks whether this banner is
                    // shown.
                    onGoingCallStateManager.chatHeaderCallVisibility.value = call != null
                }
            }
        }
    }

    companion object {
        private const val ARG_ID = "id"

        /**
         * The id given here is the only argument the banner reads.
         */
        fun newInstance(conversationId: String): ChatHeaderCallFragment =
            ChatHeaderCallFragment().apply { arguments = bundleOf(ARG_ID to conversationId) }
    }
}
