/*
 * Shows groups as selectable rows: list diffs match items by gid, and the row whose gid equals
 * selectedId is painted bg3 while the others get bg1. Clicks go to the subclass's onItemClick, and
 * the adapter never changes selectedId itself.
 */
package com.jalnoria.android.chat.contacts.contactsgroup

import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.jalnoria.android.base.R

import org.jalnoria.app.database.models.GroupModel

abstract class GroupsAdapter  : ListAdapter<GroupModel, GroupItemViewHolder>(object : DiffUtil.ItemCallback<GroupModel>() {

    /**
     * Rows count as the same item when gid matches, so an edited group is updated in place instead
     * of being removed and re-added.
     */
    override fun areItemsTheSame(oldItem: GroupModel, newItem: GroupModel): Boolean = oldItem.gid == newItem.gid

    override fun areContentsTheSame(oldItem: GroupModel, newItem: GroupModel): Boolean {
        return oldItem == newItem
    }
}) {

    var selectedId: String? = null
        set(value) {
            if (field != value) {
                // Captured before the assignment so both rows can be found: changing "a" to "b"
                // redraws the "a" and "b" rows.
                val previous = field
                field = value
                // Refresh both the previously selected and the newly selected rows
                currentList.forEachIndexed { index: Int, contactorModel: GroupModel ->
                    if (contactorModel.gid == previous || contactorModel.gid == value) {
                        notifyItemChanged(index)
                    }
                }
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupItemViewHolder = GroupItemViewHolder(parent)

    override fun onBindViewHolder(holder: GroupItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // Both colors are set explicitly because recycled holders keep the previous row's
        // background.
        val color = if (selectedId != null && item.gid == selectedId) {
            ContextCompat.getColor(holder.itemView.context,
                R.color.bg3
            )
        } else {
            ContextCompat.getColor(holder.itemView.context,
                R.color.bg1
            )
        }
        holder.itemView.setBackgroundColor(color)
        holder.itemView.setOnClickListener {
            onItemClick(item)
        }
    }

    abstract fun onItemClick(group: GroupModel)
}
