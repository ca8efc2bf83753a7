/*
 * Lists the active groups that this account and one contact both belong to. onViewCreated runs
 * commonGroups on the IO dispatcher with the contact id from the arguments and this account's id,
 * then binds the groups to an adapter. A tap asks the application to open that group, if the
 * application opens conversations.
 */
package com.jalnoria.android.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.focus.GroupFocusRepository
import com.jalnoria.android.base.utils.pane.ConversationOpener
import com.jalnoria.android.base.utils.pane.ConversationTarget
import com.jalnoria.android.chat.group.GroupUtil
import com.jalnoria.android.network.group.GroupRepo
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.WCDB
import org.jalnoria.app.database.models.DBGroupMemberContactorModel
import org.jalnoria.app.database.models.DBGroupModel
import org.jalnoria.app.database.models.GroupModel

/** The groups this account shares with one contact; a tap opens the group. */
@AndroidEntryPoint
class GroupInCommonFragment : Hilt_GroupInCommonFragment() {

    @Inject lateinit var groupRepo: GroupRepo
    @Inject lateinit var groupUtil: GroupUtil
    @Inject lateinit var wcdb: WCDB
    @Inject lateinit var focusRepository: GroupFocusRepository

    /**
     * Read on first use; a missing argument gives an empty string.
     */
    private val contactId: String by lazy { requireArguments().getString(ARG_ID).orEmpty() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_group_in_common, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.recyclerview_group)
        list.layoutManager = LinearLayoutManager(requireContext())
        viewLifecycleOwner.lifecycleScope.launch {
            val groups = withContext(Dispatchers.IO) { commonGroups(contactId, globalServices.myId) }
            // The opener is the application context; when it is not a ConversationOpener, the tap
            // does nothing.
            list.adapter = GroupsAdapter(groups) { (requireContext().applicationContext as? ConversationOpener)?.openConversation(requireActivity(), ConversationTarget(ConversationTarget.Kind.GROUP, it.gid)) }
        }
    }

    /** The active groups both [contactId] and [myId] are members of, by name. */
    internal fun commonGroups(contactId: String, myId: String): List<GroupModel> {
        // This account's group ids go into a hash set, so each of the contact's memberships is
        // checked in constant time.
        val mine = wcdb.groupMemberContactor.getAllObjects(DBGroupMemberContactorModel.id.eq(myId)).mapTo(HashSet()) { it.gid }
        // Empty group ids are dropped, and distinct keeps each shared id only once in the query
        // below.
        val shared = wcdb.groupMemberContactor.getAllObjects(DBGroupMemberContactorModel.id.eq(contactId))
            .map { it.gid }.filter { it.isNotEmpty() && it in mine }.distinct()
        // With nothing shared, the group table is not queried at all.
        if (shared.isEmpty()) return emptyList()
        // Only groups with status 0 are kept, ordered by name with a null name sorted as empty.
        // For example, shared g1 named "b", g2 with no name and g3 with status 1 give [g2, g1].
        return wcdb.group.getAllObjects(DBGroupModel.gid.`in`(shared).and(DBGroupModel.status.eq(0))).sortedBy { it.name.orEmpty() }
    }

    private class GroupsAdapter(private val groups: List<GroupModel>, private val onPick: (GroupModel) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = groups.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_item_group_in_common, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val group = groups[position]
            // A group with no name shows its id.
            holder.itemView.findViewById<TextView>(R.id.textview_group_name).text = group.name ?: group.gid
            holder.itemView.setOnClickListener { onPick(group) }
        }
    }

    companion object {
        private const val ARG_ID = "id"

        /**
         * The contact id travels in the arguments, so it survives re-creation of the fragment.
         */
        fun newInstance(contactId: String): GroupInCommonFragment = GroupInCommonFragment().apply { arguments = bundleOf(ARG_ID to contactId) }
    }
}
