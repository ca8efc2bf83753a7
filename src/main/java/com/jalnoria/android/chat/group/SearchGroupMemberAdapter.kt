/*
 * Feeds group member search results into SearchContactViewHolder rows through ListAdapter.
 * ListAdapter diffs each submitted list by member id and then by full equality. Subclasses decide
 * what a click does.
 */
package com.jalnoria.android.chat.group

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import org.jalnoria.app.database.models.GroupMemberContactorModel

abstract class SearchGroupMemberAdapter() : ListAdapter<GroupMemberContactorModel, SearchContactViewHolder>(
    object : DiffUtil.ItemCallback<GroupMemberContactorModel>() {
        /**
         * The same id means the same row, so a member whose fields changed is redrawn in place
         * rather than removed and inserted.
         */
        override fun areItemsTheSame(oldItem: GroupMemberContactorModel, newItem: GroupMemberContactorModel): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: GroupMemberContactorModel, newItem: GroupMemberContactorModel): Boolean {
            return oldItem == newItem
        }
    }
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchContactViewHolder {
        return SearchContactViewHolder(parent)
    }

    override fun onBindViewHolder(holder: SearchContactViewHolder, position: Int) {
        val contact = getItem(position)
        // The listener reports the position from when this row was last bound, not a position
        // looked up at click time.
        holder.bind(contact, View.OnClickListener {
            onContactClicked(contact, position)
        })

    }

    abstract fun onContactClicked(contact: GroupMemberContactorModel, position: Int)
}
