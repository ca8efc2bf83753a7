/*
 * Lists the people who reacted to one message with one emoji. onViewCreated reads the message id
 * and emoji from the arguments set by newInstance and calls reactorNames on the IO dispatcher. It
 * then binds the names to an adapter that shows the same emoji beside each name.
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
import com.jalnoria.android.chat.R
import com.jalnoria.android.messageserialization.db.store.getDisplayNameForUI
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.WCDB
import org.jalnoria.app.database.getContactorsFromAllTable
import org.jalnoria.app.database.models.DBReactionModel

/** One tab of the reaction page: who reacted to the message with one emoji, earliest first. */
@AndroidEntryPoint
class EmojiReactionTabFragment : Hilt_EmojiReactionTabFragment() {

    /**
     * Read for both the reactions and the contacts.
     */
    @Inject lateinit var wcdb: WCDB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_emoji_reaction, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.recyclerview_contacts)
        list.layoutManager = LinearLayoutManager(requireContext())
        // Missing arguments become empty strings, and these go into the query as they are.
        val messageId = requireArguments().getString(ARG_MESSAGE_ID).orEmpty()
        val emoji = requireArguments().getString(ARG_EMOJI).orEmpty()
        viewLifecycleOwner.lifecycleScope.launch {
            list.adapter = ReactorsAdapter(withContext(Dispatchers.IO) { reactorNames(messageId, emoji) }, emoji)
        }
    }

    /** The display names of those who reacted to [messageId] with [emoji]. */
    internal fun reactorNames(messageId: String, emoji: String): List<String> {
        // Reactions are sorted by timestamp before distinct, which keeps the first of each uid. A
        // person who reacted more than once is therefore placed by their earliest reaction, and
        // rows with no uid are dropped. For example, B at 5, A at 3 and B at 1 give [B, A].
        val uids = wcdb.reaction.getAllObjects(DBReactionModel.messageId.eq(messageId).and(DBReactionModel.emoji.eq(emoji)))
            .sortedBy { it.timeStamp }.mapNotNull { it.uid }.distinct()
        // All contacts are fetched in one call and keyed by id for the lookup below.
        val contacts = wcdb.getContactorsFromAllTable(uids).associateBy { it.id }
        // A uid with no contact found is shown as the uid itself.
        return uids.map { uid -> contacts[uid]?.getDisplayNameForUI() ?: uid }
    }

    private class ReactorsAdapter(private val names: List<String>, private val emoji: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_emoji_reaction_contact, parent, false),
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = names[position]
            holder.itemView.findViewById<TextView>(R.id.tv_emoji).text = emoji
        }

        override fun getItemCount() = names.size
    }

    companion object {
        private const val ARG_MESSAGE_ID = "messageId"
        private const val ARG_EMOJI = "emoji"

        fun newInstance(messageId: String, emoji: String): EmojiReactionTabFragment =
            EmojiReactionTabFragment().apply { arguments = bundleOf(ARG_MESSAGE_ID to messageId, ARG_EMOJI to emoji) }
    }
}
