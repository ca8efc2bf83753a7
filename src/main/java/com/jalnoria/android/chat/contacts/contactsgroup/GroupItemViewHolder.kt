/*
 * A RecyclerView row that shows one GroupModel's name and avatar, with the name's text size chosen
 * by TextSizeUtil on each bind.
 */
package com.jalnoria.android.chat.contacts.contactsgroup

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalnoria.android.base.utils.TextSizeUtil
import com.jalnoria.android.chat.databinding.ChatItemGroupBinding
import com.jalnoria.android.chat.group.getDisplayAvatarData

import org.jalnoria.app.database.models.GroupModel

/**
 * Inflated with attachToRoot false because RecyclerView attaches the row view itself.
 */
class GroupItemViewHolder(parentView: ViewGroup) : RecyclerView.ViewHolder(
    ChatItemGroupBinding.inflate(
        LayoutInflater.from(parentView.context),
        parentView,
        false
    ).root
) {
    private val binding = ChatItemGroupBinding.bind(itemView)

    fun bind(data: GroupModel) {
        // Set on every bind, not once, so a recycled row picks up the current TextSizeUtil
        // setting.
        binding.textviewGroupName.textSize = if (TextSizeUtil.isLarger()) 24F else 16F
        binding.textviewGroupName.text = data.name
        binding.imageviewGroup.setAvatar(data.getDisplayAvatarData())
    }
}
