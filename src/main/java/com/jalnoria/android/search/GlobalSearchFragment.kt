/*
 * Shows one search box and four result sections: recent chats, contacts, groups and message
 * history. Every edit of the box goes to the view model as a QueryChanged intent. The view model's
 * state is collected while the view is started and rendered into the four lists, each cut to three
 * rows, with a "View more" link only when more rows matched. Clicks go through detailNavigation,
 * either to open a conversation or to push a deeper search page with the current query.
 * showSelection passes the open conversation's id to all four lists.
 */
package com.jalnoria.android.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.R
import com.jalnoria.android.base.utils.DualPaneUtils
import com.jalnoria.android.base.utils.pane.ConversationTarget
import com.jalnoria.android.base.utils.pane.applyDetailPageInsets
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.chat.group.GroupUIData
import com.jalnoria.android.chat.recent.RoomViewData
import com.jalnoria.android.chat.search.SearchChatHistoryAdapter
import com.jalnoria.android.chat.search.SearchChatHistoryViewData
import com.jalnoria.android.chat.search.SearchMessageDestination
import com.jalnoria.android.chat.search.setHighLightText
import com.jalnoria.android.search.mvi.GlobalSearchContract
import com.jalnoria.android.search.mvi.GlobalSearchViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import org.jalnoria.app.database.models.ContactorModel

/**
 * The global search page: one box, and the recent chats, contacts, groups and message history
 * that match it, each in its own section. A row opens its conversation; a conversation with several
 * matching messages opens the message search within it.
 */
@AndroidEntryPoint
class GlobalSearchFragment : Hilt_GlobalSearchFragment(), SearchSelectionPage {

    /**
     * The view model is scoped to the fragment, so the query and results outlive the view that
     * renders them.
     */
    private val viewModel: GlobalSearchViewModel by viewModels()

    /**
     * The adapters are created with the fragment, not with its view, and onViewCreated attaches
     * them to each new set of RecyclerViews.
     */
    private val recentAdapter = RecentChatsAdapter { open(it.roomId, it.type == RoomViewData.Type.Group) }

    private val contactsAdapter = object : SearchContactAdapter() {
        override fun onContactClicked(contact: ContactorModel, position: Int) = open(contact.id, false)
    }

    private val groupsAdapter = object : SearchGroupsAdapter() {
        override fun onItemClick(group: GroupUIData) = open(group.gid, true)
    }

    private val historyAdapter = object : SearchChatHistoryAdapter() {
        override fun onItemClicked(data: SearchChatHistoryViewData, position: Int) {
            val isGroup = data.type == SearchChatHistoryViewData.Type.Group
            // A conversation with a single matching message opens straight at that message's
            // timestamp.
            if (data.onlyOneResult) {
                open(data.conversationId, isGroup, data.messageTimeStamp)
            } else {
                // With several matches, the in-conversation message search is pushed, carrying the
                // query as it stands at click time.
                detailNavigation().push(
                    this@GlobalSearchFragment,
                    SearchMessageDestination(data.conversationId, isGroup, viewModel.state.value.query),
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DualPaneUtils.setupBackButton(this, view.findViewById(R.id.ib_back))
        applyDetailPageInsets(view, ime = true)
        attach(view, R.id.recyclerview_recent_chats, recentAdapter)
        attach(view, R.id.recyclerview_contacts, contactsAdapter)
        attach(view, R.id.recyclerview_group, groupsAdapter)
        attach(view, R.id.recyclerview_chat_history, historyAdapter)
        // "View more" opens the category's full list (SearchMoreFragment types 1, 2, 3) for the current key.
        listOf(R.id.cl_search_contacts_more, R.id.cl_search_groups_more, R.id.cl_search_chat_history_more).forEachIndexed { index, id ->
            view.findViewById<View>(id).setOnClickListener {
                // index + 1 maps the links, in list order, to contacts 1, groups 2 and history 3;
                // the query is read when the link is clicked, not when the listener is set.
                detailNavigation().push(this, SearchMoreDestination(index + 1, viewModel.state.value.query))
            }
        }
        view.findViewById<EditText>(R.id.edittext_search_input).doAfterTextChanged {
            // A null Editable is sent as an empty query.
            viewModel.dispatch(GlobalSearchContract.Intent.QueryChanged(it?.toString().orEmpty()))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view falls below STARTED and restarts when it returns,
            // rendering the latest state again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { render(view, it) }
            }
        }
    }

    private fun attach(root: View, id: Int, adapter: RecyclerView.Adapter<*>) {
        root.findViewById<RecyclerView>(id).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.isNestedScrollingEnabled = false
            it.adapter = adapter
        }
    }

    /**
     * Each call resubmits every list and resets every visibility from the state alone, so
     * rendering the same state twice is harmless.
     */
    private fun render(root: View, state: GlobalSearchContract.State) {
        recentAdapter.submit(state.query, state.recent)
        contactsAdapter.setOrUpdateSearchKey(state.query)
        // Only the first PREVIEW_ROWS matches reach a list; e.g. five contacts show three rows
        // plus the "View more" link, while exactly three show no link.
        contactsAdapter.submitList(state.contacts.take(PREVIEW_ROWS))
        groupsAdapter.setOrUpdateSearchKey(state.query)
        groupsAdapter.submitList(state.groups.take(PREVIEW_ROWS))
        historyAdapter.updateWithSearchKey(state.query, state.history.take(PREVIEW_ROWS))
        root.findViewById<View>(R.id.cl_search_contacts_more).isVisible = state.contacts.size > PREVIEW_ROWS
        root.findViewById<View>(R.id.cl_search_groups_more).isVisible = state.groups.size > PREVIEW_ROWS
        root.findViewById<View>(R.id.cl_search_chat_history_more).isVisible = state.history.size > PREVIEW_ROWS
        // A section's container is hidden whenever its list is empty.
        root.findViewById<View>(R.id.ll_recent_chats).isVisible = state.recent.isNotEmpty()
        root.findViewById<View>(R.id.ll_contacts).isVisible = state.contacts.isNotEmpty()
        root.findViewById<View>(R.id.ll_groups).isVisible = state.groups.isNotEmpty()
        root.findViewById<View>(R.id.ll_chat_history).isVisible = state.history.isNotEmpty()
        // The no-results tip shows only when the state carries NO_RESULTS and no search is
        // running.
        root.findViewById<View>(R.id.tv_tips).isVisible =
            state.tips == GlobalSearchContract.Tips.NO_RESULTS && !state.searching
    }

    /**
     * jumpTimestamp is passed only for a message-history row with one match; other rows open the
     * conversation with null.
     */
    private fun open(id: String, isGroup: Boolean, jumpTimestamp: Long? = null) {
        val kind = if (isGroup) ConversationTarget.Kind.GROUP else ConversationTarget.Kind.ONE_ON_ONE
        detailNavigation().openConversation(ConversationTarget(kind, id, jumpTimestamp = jumpTimestamp))
    }

    /**
     * Each adapter gets the id of the conversation that is open, so it can mark that row.
     */
    override fun showSelection(selectedId: String?) {
        recentAdapter.selectedId = selectedId
        contactsAdapter.setSelectedId(selectedId)
        groupsAdapter.setSelectedId(selectedId)
        historyAdapter.setSelectedId(selectedId)
    }

    /** The conversations whose name matches, most recent first. */
    private class RecentChatsAdapter(private val onClick: (RoomViewData) -> Unit) :
        RecyclerView.Adapter<SearchContactAdapter.Holder>() {
        /**
         * rows and key are replaced only together, in submit.
         */
        private var rows: List<RoomViewData> = emptyList()
        private var key: String = ""
        /**
         * Setting the selection redraws every row, because neither the old nor the new selected
         * position is tracked.
         */
        var selectedId: String? = null
            set(value) { field = value; notifyDataSetChanged() }

        /**
         * Replaces the key and the rows before the single redraw, so the highlight always matches
         * the rows on screen.
         */
        fun submit(key: String, rows: List<RoomViewData>) {
            this.key = key
            this.rows = rows
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = rows.size

        /**
         * Uses the contact row layout and its holder from SearchContactAdapter.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SearchContactAdapter.Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.search_item_contact, parent, false),
        )

        override fun onBindViewHolder(holder: SearchContactAdapter.Holder, position: Int) {
            val room = rows[position]
            holder.name.setHighLightText(room.roomName?.toString(), key)
            // Compares room ids, the same ids that open() receives for these rows.
            holder.itemView.isSelected = room.roomId == selectedId
            holder.itemView.setOnClickListener { onClick(room) }
        }
    }

    companion object {
        /** Rows a category shows here; the rest are on its "View more" page. */
        private const val PREVIEW_ROWS = 3

        fun newInstance() = GlobalSearchFragment()
    }
}
