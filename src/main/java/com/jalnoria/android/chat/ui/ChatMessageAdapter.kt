package com.jalnoria.android.chat.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.chat.MessageContactsCacheUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.common.SendType
import com.jalnoria.android.chat.message.ChatMessage
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.message.getRelevantAttachment
import com.jalnoria.android.chat.message.isConfidential
import jalnoria.android.messageserialization.model.isAudioMessage

/**
 * The bubbles of one conversation: own messages on the right, others' on the left with the
 * sender's name, each with its send state. Tap, long press and multi-select go to the host.
 */
open class ChatMessageAdapter(
    private val contactorCache: MessageContactsCacheUtil,
    private val onLongClick: (View, ChatMessage) -> Unit,
    private val onClick: (ChatMessage) -> Unit,
) : ListAdapter<ChatMessage, ChatMessageAdapter.BubbleHolder>(Diff) {

    private var selecting = false
    private var selectedIds: Set<String> = emptySet()

    @SuppressLint("NotifyDataSetChanged")
    fun updateSelectionState(selecting: Boolean, selectedIds: Set<String>) {
        this.selecting = selecting
        this.selectedIds = selectedIds
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int =
        if ((getItem(position) as? TextChatMessage)?.isMine == true) MINE else OTHERS

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BubbleHolder {
        val layout = if (viewType == MINE) R.layout.chat_item_chat_message_list_text_mine else R.layout.chat_item_chat_message_list_text_others
        return BubbleHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: BubbleHolder, position: Int) = holder.bind(getItem(position))

    inner class BubbleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val sender: TextView? = itemView.findViewById(R.id.tv_sender_name)
        private val text: TextView = itemView.findViewById(R.id.textView)
        private val status: TextView? = itemView.findViewById(R.id.tv_send_status)
        private val content: View = itemView.findViewById(R.id.contentContainer)

        fun bind(message: ChatMessage) {
            val textMessage = message as? TextChatMessage
            sender?.text = contactorCache.getContactor(message.authorId)?.name ?: message.authorId
            text.text = when {
                textMessage == null -> ""
                textMessage.isConfidential -> itemView.context.getString(R.string.chat_message_confidential_message)
                getRelevantAttachment(textMessage)?.isAudioMessage == true -> itemView.context.getString(R.string.chat_message_audio)
                getRelevantAttachment(textMessage) != null && textMessage.message.isNullOrEmpty() ->
                    getRelevantAttachment(textMessage)?.fileName ?: itemView.context.getString(R.string.chat_message_attachment)
                else -> textMessage.message
            }
            status?.isVisible = textMessage?.isMine == true
            status?.setText(
                when (textMessage?.sendType) {
                    SendType.Sending.rawValue -> R.string.chat_status_sending
                    SendType.SentFailed.rawValue -> R.string.chat_status_fail
                    else -> R.string.chat_status_sent
                },
            )
            itemView.isActivated = selecting && message.id in selectedIds
            content.setOnClickListener { onClick(message) }
            content.setOnLongClickListener {
                onLongClick(it, message)
                true
            }
        }
    }

    private object Diff : DiffUtil.ItemCallback<ChatMessage>() {
        override fun areItemsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean =
            oldItem === newItem && (oldItem as? TextChatMessage)?.sendType == (newItem as? TextChatMessage)?.sendType
    }

    private companion object {
        const val MINE = 1
        const val OTHERS = 2
    }
}
