/*
 * Shows the full result list for one category of a global search (contacts, groups or messages),
 * picked by an int argument and filtered by a search key. onViewCreated picks a title and adapter
 * for the type and hands them to load, which attaches the adapter and runs a fetch against the
 * injected GlobalSearchSource on the view's lifecycle scope. Clicks either push a destination into
 * the detail navigation or start a chat activity. A host highlights an item through showSelection,
 * which forwards the id to all three adapters.
 */
package com.jalnoria.android.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.R
import com.jalnoria.android.base.utils.DualPaneUtils
import com.jalnoria.android.base.utils.pane.applyDetailPageInsets
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.isInDetailStack
import com.jalnoria.android.chat.contacts.contactsdetail.ContactDetailDestination
import com.jalnoria.android.chat.group.GroupChatContentActivity
import com.jalnoria.android.chat.group.GroupUIData
import com.jalnoria.android.chat.recent.ConversationNavigationCallback
import com.jalnoria.android.chat.search.SearchChatHistoryAdapter
import com.jalnoria.android.chat.search.SearchChatHistoryViewData
import com.jalnoria.android.chat.search.SearchMessageDestination
import com.jalnoria.android.chat.ui.ChatActivity
import com.jalnoria.android.databinding.ActivitySearchMoreBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.jalnoria.app.database.models.ContactorModel

@AndroidEntryPoint
class SearchMoreFragment : Hilt_SearchMoreFragment(), SearchSelectionPage {

    private var _binding: ActivitySearchMoreBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var source: GlobalSearchSource

    /**
     * A missing type yields -1, which matches no branch in onViewCreated, so no adapter is
     * attached and no title is set.
     */
    private val type: Int by lazy { requireArguments().getInt(ARG_TYPE, -1) }
    /**
     * A missing key falls back to an empty string, which is then passed to the adapters and the
     * source as is.
     */
    private val key: String by lazy { requireArguments().getString(ARG_KEY) ?: "" }

    private val contactsAdapter by lazy {
        object : SearchContactAdapter() {
            override fun onContactClicked(contact: ContactorModel, position: Int) {
                val callback = activity as? ConversationNavigationCallback
                // Inside the detail stack, an activity that implements the callback handles the
                // selection itself; otherwise the contact detail is pushed on top of this page.
                if (isInDetailStack() && callback != null) {
                    callback.onContactDetailSelected(contact.id)
                } else {
                    detailNavigation().push(this@SearchMoreFragment, ContactDetailDestination(contact.id))
                }
            }
        }.apply { setOrUpdateSearchKey(key) }
    }

    private val groupsAdapter by lazy {
        object : SearchGroupsAdapter() {
            override fun onItemClick(group: GroupUIData) {
                GroupChatContentActivity.startActivity(requireActivity(), group.gid)
            }
        }.apply { setOrUpdateSearchKey(key) }
    }

    private val historyAdapter by lazy {
        object : SearchChatHistoryAdapter() {
            override fun onItemClicked(data: SearchChatHistoryViewData, position: Int) {
                val isGroup = data.type == SearchChatHistoryViewData.Type.Group
                // A conversation with several matches opens a message search scoped to that
                // conversation, while a single match jumps straight into the chat at that
                // message's timestamp.
                if (data.onlyOneResult.not()) {
                    detailNavigation().push(
                        this@SearchMoreFragment,
                        SearchMessageDestination(data.conversationId, isGroup, key),
                    )
                } else {
                    val activity = requireActivity()
                    if (isGroup) {
                        GroupChatContentActivity.startActivity(activity, data.conversationId, data.messageTimeStamp)
                    } else {
                        ChatActivity.startActivity(
                            activity,
                            data.conversationId,
                            jumpMessageTimeStamp = data.messageTimeStamp,
                        )
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _binding = ActivitySearchMoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The fragment can outlive its view, so dropping the binding here releases the destroyed
        // views.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DualPaneUtils.setupBackButton(this, binding.ibBack)
        // Apply the detail-page window insets to the root view.
        applyDetailPageInsets(binding.root)
        binding.recyclerviewResult.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // With no animator, submitted list updates replace rows without change animations.
            itemAnimator = null
        }
        // 1 = contacts, 2 = groups, 3 = messages
        when (type) {
            1 -> load(R.string.search_more_contacts, contactsAdapter) {
                contactsAdapter.submitList(source.contacts(key))
            }
            2 -> load(R.string.search_more_groups, groupsAdapter) {
                groupsAdapter.submitList(source.groups(key))
            }
            3 -> load(R.string.search_more_messages, historyAdapter) {
                historyAdapter.updateWithSearchKey(key, source.chatHistory(key))
            }
        }
    }

    /**
     * Each adapter is lazy, so this call creates any adapter not yet built and stores the id on it
     * even if it is not attached.
     */
    override fun showSelection(selectedId: String?) {
        contactsAdapter.setSelectedId(selectedId)
        groupsAdapter.setSelectedId(selectedId)
        historyAdapter.setSelectedId(selectedId)
    }

    private fun load(titleRes: Int, adapter: RecyclerView.Adapter<*>, fetch: suspend () -> Unit) {
        binding.tvTitle.text = getString(titleRes)
        binding.recyclerviewResult.adapter = adapter
        // The fetch is cancelled when the view is destroyed; the lambdas only update adapters, and
        // the adapters outlive the view.
        viewLifecycleOwner.lifecycleScope.launch { fetch() }
    }

    companion object {
        private const val ARG_TYPE = "type"
        private const val ARG_KEY = "key"

        /**
         * Keys must match those read lazily above; type should be 1, 2 or 3 for onViewCreated to
         * load anything.
         */
        fun arguments(type: Int, key: String) = bundleOf(ARG_TYPE to type, ARG_KEY to key)

        /**
         * With null arguments, requireArguments throws IllegalStateException when type is first
         * read in onViewCreated.
         */
        fun newInstance(arguments: Bundle?) = SearchMoreFragment().also { it.arguments = arguments }
    }
}
