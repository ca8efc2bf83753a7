/*
 * A RecyclerView list adapter that shows the reaction emojis for one message and highlights each
 * emoji this account has an active reaction with. Taps are reported to the subclass through
 * onEmojiSelected. The highlight is worked out from the message's reactions at bind time, and the
 * diff compares only the emoji strings. So a change in reactions alone shows only once an item is
 * rebound.
 */
package com.jalnoria.android.chat.components.reaction

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.message.TextChatMessage

/**
 * A grid of reaction emojis for [message]; an emoji this account already reacted with is shown
 * selected, and picking it again removes the reaction.
 */
abstract class ReactionEmojisAdapter(private val message: TextChatMessage) :
    ListAdapter<String, ReactionEmojisAdapter.Holder>(Diff) {

    /**
     * The remove argument is true when the tapped emoji already carries this account's reaction,
     * so the subclass can withdraw the reaction instead of adding it.
     */
    abstract fun onEmojiSelected(emoji: String, position: Int, remove: Boolean)

    /** Whether this account's reaction with [emoji] stands on the message. */
    fun isMine(emoji: String): Boolean = message.reactions.orEmpty().any { it.emoji == emoji && it.uid == globalServices.myId && !it.remove }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_reaction_emoji, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val emoji = getItem(position)
        holder.emoji.text = emoji
        // Zero is fully transparent, which clears a highlight left over from a recycled holder.
        holder.itemView.setBackgroundColor(if (isMine(emoji)) SELECTED_COLOR else 0)
        holder.itemView.setOnClickListener {
            // The position is read at click time because the bound position goes stale once the
            // list changes. NO_POSITION means the item is on its way out, so the tap is dropped.
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) getItem(at).let { onEmojiSelected(it, at, isMine(it)) }
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val emoji: TextView = itemView.findViewById(R.id.tv_emoji)
    }

    private companion object {
        const val SELECTED_COLOR = 0xFFD6E4FB.toInt()
    }

    private object Diff : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
    }
}
