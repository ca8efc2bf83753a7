/*
 * Provides the RecyclerView adapters for group member grids and pickers. Both share
 * GroupMemberDiff, which matches rows by uid and redraws a row when any field differs, and
 * GroupMemberViewHolder, which chooses the label a row shows. GroupInfoMemberAdapter passes every
 * tap to onItemClick. GroupMembersAdapter, in select mode, adds a checkbox to each row and asks
 * its subclass whether the row is selected.
 */
package com.jalnoria.android.chat.group

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.base.widget.JalnoriaCheckBoxView
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.databinding.LayoutItemGroupMemberBinding
import com.jalnoria.android.messageserialization.db.store.formatBase58Id

private object GroupMemberDiff : DiffUtil.ItemCallback<GroupMemberModel>() {
    /**
     * Rows are matched by uid, so a member whose name or role changes is updated in place instead
     * of being removed and added again; two null uids also count as the same row.
     */
    override fun areItemsTheSame(oldItem: GroupMemberModel, newItem: GroupMemberModel) = oldItem.uid == newItem.uid
    override fun areContentsTheSame(oldItem: GroupMemberModel, newItem: GroupMemberModel) = oldItem == newItem
}

class GroupMemberViewHolder(val binding: LayoutItemGroupMemberBinding, val checkBox: JalnoriaCheckBoxView?) : RecyclerView.ViewHolder(binding.root) {
    /** The member's avatar and remark or name; the add and remove tiles show their sign. */
    fun bindMember(model: GroupMemberModel) {
        // The label is the first non-blank value among remark, then name, then the uid formatted
        // by formatBase58Id. For example, a blank remark with a set name gives the name, and a
        // null uid is formatted from an empty string.
        val name = model.remark?.takeIf { it.isNotBlank() } ?: model.name?.takeIf { it.isNotBlank() } ?: formatBase58Id(model.uid.orEmpty())
        binding.avatarView.setAvatar(model.avatar, null, name, model.uid)
        binding.tvName.text = name
    }
}

/** The member grid of the group info and management pages; [onItemClick] gets members and the "+"/"-" tiles. */
abstract class GroupInfoMemberAdapter : ListAdapter<GroupMemberModel, GroupMemberViewHolder>(GroupMemberDiff) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GroupMemberViewHolder(LayoutItemGroupMemberBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.chat_item_group_member, parent, false)), null)

    override fun onBindViewHolder(holder: GroupMemberViewHolder, position: Int) {
        val model = getItem(position)
        holder.bindMember(model)
        // The listener is set again on every bind because rows are recycled; it captures the model
        // bound at this position.
        holder.itemView.setOnClickListener { onItemClick(model) }
    }

    abstract fun onItemClick(contact: GroupMemberModel)
}

/**
 * The rows of the member and moderator pickers. With [mode] [MODE_SELECT] each row carries a
 * checkbox, usable where the row's checkBoxEnable allows; a tap on the row opens the member.
 */
abstract class GroupMembersAdapter(private val mode: Int) : ListAdapter<GroupMemberModel, GroupMemberViewHolder>(GroupMemberDiff) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupMemberViewHolder {
        val binding = LayoutItemGroupMemberBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // In select mode the checkbox is appended to the row's root view, which must be a
        // LinearLayout for the cast to succeed.
        val checkBox = if (mode == MODE_SELECT) JalnoriaCheckBoxView(parent.context).also { (binding.root as LinearLayout).addView(it) } else null
        return GroupMemberViewHolder(binding, checkBox)
    }

    override fun onBindViewHolder(holder: GroupMemberViewHolder, position: Int) {
        val model = getItem(position)
        holder.bindMember(model)
        // bindingAdapterPosition is read when the tap happens, so it reflects items that have
        // shifted since the bind; it is NO_POSITION if the row has been removed.
        holder.itemView.setOnClickListener { onMemberClicked(model, holder.bindingAdapterPosition) }
        holder.checkBox?.apply {
            // The checked state comes from the subclass rather than from model.isSelected, while
            // the enabled state follows each row's checkBoxEnable.
            isChecked = isMemberSelected(model)
            isEnabled = model.checkBoxEnable
            setOnClickListener { onCheckBoxClicked(model, holder.bindingAdapterPosition) }
        }
    }

    abstract fun isMemberSelected(model: GroupMemberModel): Boolean
    abstract fun onMemberClicked(model: GroupMemberModel, position: Int)
    abstract fun onCheckBoxClicked(model: GroupMemberModel, position: Int)

    companion object {
        const val MODE_SELECT = 1
    }
}
