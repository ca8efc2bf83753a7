/*
 * Lists every stored contact, sorted by the name it shows, and opens a contact's detail on a tap.
 * While the view is started, every contacts-update or friend-status event makes the fragment
 * re-read the whole contact table on IO and sort it with sortedContacts. The sorted list goes to a
 * ListAdapter whose diff matches rows by id. The WCDB handle is injected by the
 * Hilt_ContactsAllFragment base during attach, before any view is made.
 */
package com.jalnoria.android.chat.contacts.contactsall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.base.utils.DualPaneHost
import com.jalnoria.android.base.utils.padBottomForHomeTabBar
import com.jalnoria.android.chat.contacts.ContactsFragment
import com.jalnoria.android.chat.contacts.data.ContactorUtil
import com.jalnoria.android.chat.databinding.ChatItemGroupBinding
import com.jalnoria.android.chat.recent.ConversationNavigationCallback
import dagger.hilt.android.AndroidEntryPoint
import java.text.Collator
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.WCDB
import org.jalnoria.app.database.models.ContactorModel

/** All contacts of the account, by name; a tap opens the contact. */
@AndroidEntryPoint
class ContactsAllFragment : Hilt_ContactsAllFragment() {

    /**
     * Filled during onAttach, so it is ready before onViewCreated starts reading.
     */
    @Inject
    lateinit var wcdb: WCDB

    /**
     * One adapter lives as long as the fragment, so a recreated RecyclerView gets the rows already
     * submitted. A tap does nothing unless the activity is a ConversationNavigationCallback.
     */
    private val adapter = ContactsAdapter { contact ->
        (activity as? ConversationNavigationCallback)?.onContactDetailSelected(contact.id)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ContactsAllFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bottom padding allows for the parent's collapsing header; outside a ContactsFragment
        // the range is 0.
        padBottomForHomeTabBar(view, viewLifecycleOwner, activity as? DualPaneHost, (parentFragment as? ContactsFragment)?.headerCollapseRangePx ?: 0)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and starts again on return, so
            // each return re-reads the table through the subscription emissions.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each source reads the table once it is subscribed, so no change between the read and the subscription is lost.
                merge(ContactorUtil.contactsUpdate.onSubscription { emit(emptyList()) }, ContactorUtil.friendStatusUpdate.onSubscription { emit("" to false) }).collect {
                    // Every event, whatever its payload, triggers a full read and sort off the
                    // main thread; submitList then diffs the result against the shown list.
                    adapter.submitList(withContext(Dispatchers.IO) { sortedContacts(wcdb.contactor.getAllObjects()) })
                }
            }
        }
    }

    private class ContactsAdapter(val onClick: (ContactorModel) -> Unit) : ListAdapter<ContactorModel, ContactsAdapter.Holder>(
        object : DiffUtil.ItemCallback<ContactorModel>() {
            /**
             * Rows count as the same item when their ids match, so a renamed contact is updated in
             * place rather than removed and reinserted.
             */
            override fun areItemsTheSame(oldItem: ContactorModel, newItem: ContactorModel) = oldItem.id == newItem.id
            /**
             * Only name, remark and avatar decide whether a row is rebound; a change in any other
             * field leaves the shown row as it is.
             */
            override fun areContentsTheSame(oldItem: ContactorModel, newItem: ContactorModel) =
                oldItem.name == newItem.name && oldItem.remark == newItem.remark && oldItem.avatar == newItem.avatar
        },
    ) {
        class Holder(val binding: ChatItemGroupBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ChatItemGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val contact = getItem(position)
            /**
             * The same display name feeds both the text and the letter avatar, so the two always
             * agree.
             */
            val shown = contact.displayName()
            holder.binding.textviewGroupName.text = shown
            holder.binding.imageviewGroup.setAvatar(contact.avatar, null, shown, contact.id)
            holder.itemView.setOnClickListener { onClick(contact) }
        }
    }
}

/**
 * Picks the first non-blank value of remark and name, else the id. For remark " " and name "Ann"
 * it answers "Ann"; with both null it answers the id.
 */
private fun ContactorModel.displayName(): String = remark?.takeIf { it.isNotBlank() } ?: name?.takeIf { it.isNotBlank() } ?: id

/** Contacts by the name they show (remark first), in pinyin order. */
internal fun sortedContacts(contacts: List<ContactorModel>): List<ContactorModel> {
    val collator = Collator.getInstance(Locale.CHINA)
    // Display names are computed inside the comparator, so each comparison recomputes them; ties
    // keep their input order because sortedWith is stable.
    return contacts.sortedWith(compareBy(collator) { it.displayName() })
}
