/*
 * Shows the user's groups as a name-sorted list, filled from the local database and kept current
 * by two GroupUtil event flows. A full load reads active groups on the IO dispatcher and replaces
 * the adapter's list. A single-group event patches a copy of the current list instead.
 * Pull-to-refresh only starts a sync; the spinner stops when the groups-status flow emits. A tap
 * opens the group either through the host activity's navigation callback or in a standalone
 * activity, and the highlighted item follows the host's dual-pane selection.
 */
package com.jalnoria.android.chat.contacts.contactsgroup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.jalnoria.android.base.utils.DualPaneHost
import com.jalnoria.android.base.utils.padBottomForHomeTabBar
import com.jalnoria.android.base.utils.TextSizeUtil
import com.jalnoria.android.chat.contacts.ContactsFragment
import com.jalnoria.android.chat.databinding.ChatFragmentGroupBinding
import com.jalnoria.android.chat.group.GroupChatContentActivity
import com.jalnoria.android.chat.group.GroupUtil
import com.jalnoria.android.chat.recent.ConversationNavigationCallback
import com.jalnoria.android.chat.recent.DualPaneSelectionListener
import com.hi.dhl.binding.viewbind.FragmentViewBinding

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.jalnoria.app.database.WCDB
import org.jalnoria.app.database.models.DBGroupModel
import org.jalnoria.app.database.models.GroupModel

@AndroidEntryPoint
class GroupsFragment : Hilt_GroupsFragment(), DualPaneSelectionListener {

    /**
     * The delegate owns the view binding, and onCreateView just returns its root, so every view
     * access goes through this property.
     */
    val binding: ChatFragmentGroupBinding by FragmentViewBinding(ChatFragmentGroupBinding::class.java, this)

    @Inject
    lateinit var groupUtil: GroupUtil

    @Inject
    lateinit var wcdb: WCDB

    private val mAdapter by lazy {
        object : GroupsAdapter() {
            /**
             * If the host activity implements ConversationNavigationCallback, it opens the
             * conversation. Otherwise the fragment starts a separate activity. A null gid is
             * passed on as an empty string in both branches.
             */
            override fun onItemClick(group: GroupModel) {
                (activity as? ConversationNavigationCallback)?.let { callback ->
                    callback.onGroupConversationSelected(group.gid ?: "")
                    // In dual-pane mode, highlight the selected item.
                    if (callback.isDualPaneMode()) {
                        // Here `this` is the anonymous adapter, not the fragment, so this sets the
                        // adapter's highlighted id.
                        this.selectedId = group.gid
                    }
                } ?: run {
                    GroupChatContentActivity.startActivity(requireActivity(), group.gid ?: "")
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        binding.smartRefreshLayout.setEnableRefresh(true)
        // The listener does not finish the refresh itself; finishRefresh is called only in the
        // groups-status collector below.
        binding.smartRefreshLayout.setOnRefreshListener {
            syncGroupInfo()
        }

        binding.recyclerviewGroup.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
            // Disable default item animations.
            itemAnimator = null
            // Bottom padding allows for the home tab bar and the parent header's collapse range,
            // which is 0 when the parent is not a ContactsFragment.
            padBottomForHomeTabBar(
                this,
                viewLifecycleOwner,
                activity as? DualPaneHost,
                (parentFragment as? ContactsFragment)?.headerCollapseRangePx ?: 0,
            )
        }

        // Listen for explicit groups refresh events (from sync)
        groupUtil.getGroupsStatusUpdate.onEach {
            // A full reload replaces any list built from single-group patches with the database
            // contents.
            loadGroups()
            binding.smartRefreshLayout.finishRefresh()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Reload groups each time the view reaches STARTED
        viewLifecycleOwner.lifecycleScope.launch {
            // The block restarts each time the view returns to STARTED, so coming back from
            // another screen rereads the database.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                loadGroups()
            }
        }

        // Listen for single group update events (lightweight, no full reload)
        groupUtil.singleGroupsUpdate.onEach { event ->
            val currentList = mAdapter.currentList.toMutableList()
            // Status 0 matches the filter loadGroups applies, so patched lists and full loads hold
            // the same kind of group.
            if (event.status == 0) {
                // Active group: update existing item in place or add to list
                val index = currentList.indexOfFirst { it.gid == event.gid }
                if (index >= 0) {
                    // The event object itself replaces the old entry.
                    currentList[index] = event
                } else {
                    currentList.add(event)
                }
            } else {
                // Disbanded/left group: remove from list
                currentList.removeIf { it.gid == event.gid }
            }
            // Re-sorting keeps name order after an add; for example, adding "B" to [A, C] gives
            // [A, B, C].
            submitSortedList(currentList)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Re-bind items when the text size changes.
        TextSizeUtil.textSizeState
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { mAdapter.notifyDataSetChanged() }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        // Sync highlight with dual-pane selection.
        (activity as? ConversationNavigationCallback)?.let { callback ->
            if (callback.isDualPaneMode()) {
                // Reapplied on resume because the host's selection may have changed while this
                // fragment was not resumed.
                mAdapter.selectedId = callback.getCurrentSelectedConversationId()
            }
        }
    }

    override fun updateDualPaneSelection(selectedId: String?) {
        // Called by the host when the selection changes elsewhere, so the highlight here stays in
        // step.
        mAdapter.selectedId = selectedId
    }

    /**
     * Sync group information from IO thread
     */
    private fun syncGroupInfo() {

        // Runs in the fragment's lifecycleScope rather than the view's, so it is not tied to the
        // view's lifecycle. Its result is not read here.
        lifecycleScope.launch(Dispatchers.IO) {
            groupUtil.syncAllGroupAndAllGroupMembers(true, true)
        }

    }

    /**
     * Suspends while the query runs off the main thread, then submits the result on the caller's
     * context.
     */
    private suspend fun loadGroups() {
        val groups = withContext(Dispatchers.IO) {
            // 只获取活跃的群组（status == 0），过滤掉已解散和已退出的群组
            wcdb.group.getAllObjects(DBGroupModel.status.eq(0))
        }
        submitSortedList(groups)
    }

    private fun submitSortedList(list: List<GroupModel>) {
        // submitList diffs the sorted copy against the adapter's current list. The input list is
        // left unchanged.
        mAdapter.submitList(list.sortedBy { it.name })
    }
}
