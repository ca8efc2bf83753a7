/*
 * Lets the user search the text of one conversation's messages. Each change in the input cancels
 * the running search and starts a new one: findMessages queries on the IO dispatcher, SearchUtils
 * turns the messages into rows, and the adapter and the no-result text are updated on the main
 * thread. Clicking a row opens the conversation, one-on-one or group as the arguments say, at that
 * message's timestamp. The starting key from the arguments is put in the input after the listener
 * is set, so it runs as the first search.
 */
package com.jalnoria.android.chat.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.base.utils.pane.ConversationTarget
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.chat.R
import com.jalnoria.android.search.likeContaining
import com.tencent.wcdb.winq.Order
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.WCDB
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.MessageModel

/** Searches the text messages of one conversation; a result opens the conversation at that message. */
@AndroidEntryPoint
class SearchMessageFragment : Hilt_SearchMessageFragment() {

    @Inject lateinit var wcdb: WCDB

    /**
     * A missing id reads as an empty string rather than failing.
     */
    private val sessionId: String by lazy { requireArguments().getString(ARG_ID).orEmpty() }
    private val isGroup: Boolean by lazy { requireArguments().getBoolean(ARG_GROUP) }
    /**
     * Only the latest search may publish rows; cancelling the previous one keeps a slow older
     * query from overwriting newer results.
     */
    private var searchJob: Job? = null

    private val adapter = object : SearchChatHistoryAdapter() {
        override fun onItemClicked(data: SearchChatHistoryViewData, position: Int) {
            // The jump target is the matched message's timestamp, so the conversation opens at
            // that message.
            val kind = if (isGroup) ConversationTarget.Kind.GROUP else ConversationTarget.Kind.ONE_ON_ONE
            detailNavigation().openConversation(ConversationTarget(kind, sessionId, jumpTimestamp = data.messageTimeStamp))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_search_message, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recyclerview_chat_history).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        val input = view.findViewById<EditText>(R.id.edittext_search_input)
        // The key is trimmed, so input of only spaces counts as empty and clears the list.
        input.doAfterTextChanged { search(it?.toString().orEmpty().trim(), view.findViewById(R.id.tv_no_result)) }
        // Set after the listener on purpose: this fires the first search with the key passed in.
        input.setText(requireArguments().getString(ARG_KEY).orEmpty())
    }

    private fun search(key: String, noResult: TextView) {
        searchJob?.cancel()
        // Tied to the view's lifecycle, so a search still running when the view is destroyed is
        // cancelled and never touches the old views.
        searchJob = viewLifecycleOwner.lifecycleScope.launch {
            // An empty key skips the database and shows no rows.
            val rows = if (key.isEmpty()) emptyList() else withContext(Dispatchers.IO) {
                SearchUtils.createSearchChatHistoryViewDataList(findMessages(sessionId, key))
            }
            adapter.updateWithSearchKey(key, rows)
            // The no-result text shows only for a real key with no matches, e.g. key "abc" with 0
            // rows; an empty key hides it.
            noResult.isVisible = key.isNotEmpty() && rows.isEmpty()
        }
    }

    /** The text messages of [roomId] containing [key], newest first. */
    internal fun findMessages(roomId: String, key: String): List<MessageModel> =
        wcdb.message.getAllObjects(
            DBMessageModel.roomId.eq(roomId).and(DBMessageModel.messageText.likeContaining(key)),
            DBMessageModel.systemShowTimestamp.order(Order.Desc),
        )

    companion object {
        private const val ARG_ID = "id"
        private const val ARG_GROUP = "is_group"
        private const val ARG_KEY = "key"

        fun newInstance(id: String, isGroup: Boolean, key: String?): SearchMessageFragment =
            SearchMessageFragment().apply { arguments = bundleOf(ARG_ID to id, ARG_GROUP to isGroup, ARG_KEY to key) }
    }
}
