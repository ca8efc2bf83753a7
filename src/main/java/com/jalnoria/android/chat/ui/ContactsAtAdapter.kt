/*
 * Lists matching group members as @ suggestions. ListAdapter diffs each submitted list of Item
 * against the last one. A tap reports the contact at the row's current position to the subclass's
 * onContactClicked.
 */
package com.jalnoria.android.chat.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.chat.R
import com.jalnoria.android.messageserialization.db.store.getDisplayNameWithoutRemarkForUI
import org.jalnoria.app.database.models.ContactorModel

/** The @ list under a group composer: the members that match what follows the @; a tap picks one. */
abstract class ContactsAtAdapter : ListAdapter<ContactsAtAdapter.Item, ContactsAtAdapter.Holder>(Diff) {

    class Item(val contact: ContactorModel)

    abstract fun onContactClicked(contact: ContactorModel, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_contact_at, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val contact = getItem(position).contact
        holder.name.text = getDisplayNameWithoutRemarkForUI(contact)
        holder.itemView.setOnClickListener {
            // The position is read at tap time, so the row reports the item that is there now.
            // NO_POSITION, as for a row being removed, ignores the tap.
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) onContactClicked(getItem(at).contact, at)
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_name)
    }

    private object Diff : DiffUtil.ItemCallback<Item>() {
        /**
         * Rows match by contact id, so a renamed member is redrawn in place rather than moved.
         */
        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean = oldItem.contact.id == newItem.contact.id
        /**
         * Only the name is compared, so an update that keeps both id and name leaves the row as it
         * was bound.
         */
        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean = oldItem.contact.name == newItem.contact.name
    }
}
