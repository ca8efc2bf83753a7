/*
 * Lets the user search one group's members and open a member's contact page. Typed text goes into
 * a one-slot shared flow. A collector tied to the view lifecycle debounces it by 300 ms and drops
 * repeats. Each non-empty query then reloads the group's info and filters its members by display
 * name, remark or id, ignoring case. An empty query or no hits swaps the list for a tip text. The
 * group id comes from the arguments bundle that newInstance or the activity intent supplies, and
 * an empty id pops the page before anything is set up.
 */
package com.jalnoria.android.chat.group

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.DualPaneUtils
import com.jalnoria.android.base.utils.pane.applyDetailPageInsets
import com.jalnoria.android.base.utils.pane.detailKeyboard
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.hideDetailKeyboardBeforeLeaving
import com.jalnoria.android.base.utils.pane.isInDetailStack
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.contacts.contactsdetail.ContactDetailDestination
import com.jalnoria.android.chat.databinding.ActivitySearchGroupMemberBinding

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

import org.jalnoria.app.database.getMembers
import org.jalnoria.app.database.models.GroupMemberContactorModel

import javax.inject.Inject

/**
 * Search box for the members of one group. Hosted by [GroupMembersSearchActivity] or pushed as a
 * detail page ([GroupMembersSearchDestination]). Tapping a result pushes that member's contact-detail page.
 */
@AndroidEntryPoint
class GroupMembersSearchFragment : Hilt_GroupMembersSearchFragment() {

    /**
     * Non-null only from onCreateView until onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: ActivitySearchGroupMemberBinding? = null
    private val binding get() = _binding!!

    @Inject
    lateinit var groupUtil: GroupUtil

    /**
     * Lazy and read once; a missing argument becomes an empty string, which onViewCreated treats
     * as a reason to leave the page.
     */
    private val groupId by lazy { arguments?.getString(ARG_GROUP_ID).orEmpty() }

    /**
     * With no replay, one spare slot and DROP_OLDEST, tryEmit always succeeds without suspending.
     * If the collector lags, only the newest query waits, and text emitted while nobody collects
     * is dropped.
     */
    private val searchFlow = MutableSharedFlow<String>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Created lazily on first use and kept by the fragment, so the same adapter is reattached when
     * the view is rebuilt.
     */
    private val membersAdapter by lazy {
        object : SearchGroupMemberAdapter() {
            override fun onContactClicked(contact: GroupMemberContactorModel, position: Int) {
                // Members without an id can't open a detail page, so the tap is ignored.
                val id = contact.id ?: return
                hideDetailKeyboardBeforeLeaving()
                detailNavigation().push(this@GroupMembersSearchFragment, ContactDetailDestination(id))
            }
        }.apply {
            // RecyclerView waits to restore its scroll position until the list has items.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = ActivitySearchGroupMemberBinding.inflate(inflater, container, false)
        if (isInDetailStack()) {
            // In the detail stack the search box doesn't focus itself.
            binding.searchInput.setAutoFocus(false)
        }
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (groupId.isEmpty()) {
            // Without a group id there is nothing to search; leave the page.
            L.w { "[GroupMembersSearch] page without a group id" }
            detailNavigation().pop(this)
            return
        }
        DualPaneUtils.setupBackButton(this, binding.ibBack)
        applyDetailPageInsets(binding.root)
        // Keyboard handling for the page; the callback focuses the search input.
        detailKeyboard(
            showOnFirstOpen = true,
            focus = { binding.searchInput.focusAndShowKeyboard() },
            savedInstanceState = savedInstanceState,
        )

        // debounce 把多次即时搜索合并成一次
        binding.searchInput.setOnQueryChanged { searchFlow.tryEmit(it.trim().toString()) }
        // Clearing sends an empty query, which the collector turns into the default tip text
        // rather than a search.
        binding.searchInput.setOnClear { searchFlow.tryEmit("") }
        // Stops when the view is destroyed. Because text is trimmed before emitting, typing "ab "
        // after "ab" has settled gives the same value, which distinctUntilChanged drops, so no new
        // search runs.
        viewLifecycleOwner.lifecycleScope.launch {
            searchFlow
                .debounce(SEARCH_DEBOUNCE_MS)
                .distinctUntilChanged()
                .collect { text ->
                    if (text.isNotEmpty()) search(text) else showNoResults(getString(R.string.search_messages_default_tips))
                }
        }

        binding.recyclerviewChatHistory.apply {
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = null
            adapter = membersAdapter
        }
    }

    /**
     * Each call starts its own coroutine and rereads the group info, so results reflect the group
     * as it is at search time.
     */
    private fun search(key: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val media = groupUtil.getSingleGroupInfo(groupId)
                // A null group info or null member list yields an empty list, and null fields
                // never match. For example, key "ann" matches display name "Joanna" or id "ANN7".
                val result = media?.let { m ->
                    m.getMembers()?.filter {
                        it.displayName?.contains(key, ignoreCase = true) == true ||
                            it.remark?.contains(key, ignoreCase = true) == true ||
                            it.id?.contains(key, ignoreCase = true) == true
                    }
                }.orEmpty()

                if (result.isEmpty()) {
                    showNoResults(getString(R.string.search_no_results_found))
                } else {
                    binding.recyclerviewChatHistory.visibility = View.VISIBLE
                    membersAdapter.submitList(result)
                    binding.tvTips.visibility = View.GONE
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showNoResults(getString(R.string.search_no_results_found))
                L.w { "[GroupMembersSearch] search error: ${e.stackTraceToString()}" }
            }
        }
    }

    /** Empty-state swap (no hits / intro text); does nothing once the view is destroyed. */
    private fun showNoResults(tipContent: String) {
        val binding = _binding ?: return
        binding.recyclerviewChatHistory.visibility = View.GONE
        membersAdapter.submitList(emptyList())
        binding.tvTips.visibility = View.VISIBLE
        binding.tvTips.text = tipContent
    }

    companion object {
        /**
         * Must equal the "groupId" extra the activity reads, since arguments() also fills the
         * activity intent.
         */
        private const val ARG_GROUP_ID = "groupId"
        /** 300ms 停顿才搜一次。 */
        private const val SEARCH_DEBOUNCE_MS = 300L

        fun arguments(groupId: String): Bundle = Bundle().apply {
            putString(ARG_GROUP_ID, groupId)
        }

        fun newInstance(groupId: String) = GroupMembersSearchFragment().apply {
            arguments = Companion.arguments(groupId)
        }
    }
}
