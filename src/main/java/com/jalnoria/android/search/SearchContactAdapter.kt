/*
 * Lists contact search results in a RecyclerView, drawing each name with the current key
 * highlighted and marking the row of the selected contact. The list, the key and the selected id
 * each come through their own setter. Every setter redraws all rows, so the setters can be called
 * in any order. A tap is reported to the subclass's onContactClicked with the contact and its
 * position.
 */
package com.jalnoria.android.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.R
import com.jalnoria.android.chat.search.setHighLightText
import com.jalnoria.android.messageserialization.db.store.getDisplayNameForUI
import org.jalnoria.app.database.models.ContactorModel

/** The contacts a search found, the key highlighted in each name. */
abstract class SearchContactAdapter : RecyclerView.Adapter<SearchContactAdapter.Holder>() {
    /**
     * Starts empty, so the list shows no rows until submitList is called.
     */
    private var rows: List<ContactorModel> = emptyList()
    private var key: String = ""
    private var selectedId: String? = null

    abstract fun onContactClicked(contact: ContactorModel, position: Int)

    fun setOrUpdateSearchKey(key: String) {
        this.key = key
        notifyDataSetChanged()
    }

    /** Marks the row of the contact the detail pane shows. */
    fun setSelectedId(id: String?) {
        selectedId = id
        notifyDataSetChanged()
    }

    fun submitList(rows: List<ContactorModel>) {
        this.rows = rows
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.search_item_contact, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val contact = rows[position]
        holder.name.setHighLightText(contact.getDisplayNameForUI(), key)
        holder.itemView.isSelected = contact.id == selectedId
        // The position is bindingAdapterPosition read at tap time, not the position bound here, so
        // it follows later moves. RecyclerView gives NO_POSITION when the row is no longer bound
        // to the adapter.
        holder.itemView.setOnClickListener { onContactClicked(contact, holder.bindingAdapterPosition) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_name)
    }
}
