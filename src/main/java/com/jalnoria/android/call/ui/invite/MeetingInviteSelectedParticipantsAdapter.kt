/*
 * Shows, in a RecyclerView list, the participants already picked for a meeting invite, each row
 * with a display name, an avatar and a remove button. ListAdapter diffs each submitted list with
 * the two callbacks below. Each holder builds its avatar binder once, rebinds it on every bind and
 * cancels it when the row is recycled. Tapping the row or its remove button sends the contact id
 * to onParticipantClick.
 */
package com.jalnoria.android.call.ui.invite

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.jalnoria.android.call.R
import com.jalnoria.android.call.data.AvatarData
import com.jalnoria.android.messageserialization.db.store.getDisplayNameForUI

import kotlinx.coroutines.CoroutineScope

class MeetingInviteSelectedParticipantsAdapter(
    private val onParticipantClick: (String) -> Unit,
    private val lifecycleScope: CoroutineScope
) : ListAdapter<MeetingInviteSelectedParticipantItem, MeetingInviteSelectedParticipantsAdapter.ParticipantViewHolder>(
    object : DiffUtil.ItemCallback<MeetingInviteSelectedParticipantItem>() {
        override fun areItemsTheSame(
            oldItem: MeetingInviteSelectedParticipantItem,
            newItem: MeetingInviteSelectedParticipantItem
        ): Boolean {
            // Rows match on contact id alone, so a contact whose other fields change keeps its row
            // and is rebound in place.
            return oldItem.contact.id == newItem.contact.id
        }

        override fun areContentsTheSame(
            oldItem: MeetingInviteSelectedParticipantItem,
            newItem: MeetingInviteSelectedParticipantItem
        ): Boolean {
            // Only the contact is compared, so a change elsewhere in the item does not trigger a
            // rebind.
            return oldItem.contact == newItem.contact
        }
    }
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
        return ParticipantViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_meeting_invite_selected_participant, parent, false),
            onParticipantClick,
            lifecycleScope
        )
    }

    override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onViewRecycled(holder: ParticipantViewHolder) {
        super.onViewRecycled(holder)
        // Cancelling here keeps a pending avatar load for the previous contact from reaching a
        // view now reused for another one.
        holder.recycle()
    }

    class ParticipantViewHolder(
        itemView: View,
        private val onParticipantClick: (String) -> Unit,
        lifecycleScope: CoroutineScope
    ) : RecyclerView.ViewHolder(itemView) {
        private val textViewName: TextView = itemView.findViewById(R.id.textview_name)
        private val buttonRemove: View = itemView.findViewById(R.id.button_remove)

        private val avatar = run {
            val avatarContainer = itemView.findViewById<ViewGroup>(R.id.avatar_container)
            InviteRowAvatarBinder.create(
                avatarContainer,
                lifecycleScope,
                "MeetingInviteSelected",
            )
        }

        fun bind(item: MeetingInviteSelectedParticipantItem) {
            textViewName.text = item.contact.getDisplayNameForUI()
            avatar.bind(item.contact.id, AvatarData.FromContactor(item.contact))
            // Both listeners are set again on every bind so they capture this item's id rather
            // than a previous one's.
            itemView.setOnClickListener { onParticipantClick(item.contact.id) }
            buttonRemove.setOnClickListener { onParticipantClick(item.contact.id) }
        }

        fun recycle() {
            avatar.cancel()
        }
    }
}
