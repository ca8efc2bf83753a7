/*
 * Shows one group member in a RecyclerView row. The holder inflates its own item layout. bind
 * converts the member model to a contact model, which supplies both the avatar and the display
 * name, and attaches the click listener that the adapter passes in.
 */
package com.jalnoria.android.chat.group

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalnoria.android.chat.databinding.LayoutItemGroupMemberBinding
import com.jalnoria.android.messageserialization.db.store.getDisplayNameForUI

import org.jalnoria.app.database.convertToContactorModel
import org.jalnoria.app.database.models.GroupMemberContactorModel

class SearchContactViewHolder(parentView: ViewGroup) : RecyclerView.ViewHolder(
    LayoutItemGroupMemberBinding.inflate(LayoutInflater.from(parentView.context), parentView, false).root
) {
    /**
     * Binds to the view already inflated for the constructor instead of inflating a second copy.
     */
    private val binding = LayoutItemGroupMemberBinding.bind(itemView)

    fun bind(
        data: GroupMemberContactorModel,
        onItemClickListener: View.OnClickListener,
    ) {
        val contactorModel = convertToContactorModel(data)
        binding.avatarView.setAvatar(contactorModel)
        binding.tvName.text = getDisplayNameForUI(contactorModel)
        binding.root.setOnClickListener(onItemClickListener)
    }
}
