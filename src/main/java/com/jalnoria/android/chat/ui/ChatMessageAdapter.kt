/*
 * Renders one conversation's messages in a RecyclerView through ListAdapter and DiffUtil. Each
 * view type packs a side and a content kind into one int. onCreateViewHolder splits that int to
 * pick the outer bubble layout, inflate a content layout into its container and pair it with the
 * matching ContentBinder. BubbleHolder.bind then fills in the sender, content, send status, quote,
 * reactions and selection highlight, and routes taps and long presses to the constructor
 * callbacks. Selection lives in the adapter and is pushed in through updateSelectionState, which
 * redraws every row.
 */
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
import com.jalnoria.android.chat.compose.SelectMessageState
import com.jalnoria.android.chat.message.ChatMessage
import com.jalnoria.android.chat.message.TextChatMessage
import com.jalnoria.android.chat.message.getRelevantAttachment
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.messageserialization.db.store.formatBase58Id
import com.jalnoria.android.messageserialization.db.store.getDisplayNameWithoutRemarkForUI
import jalnoria.android.messageserialization.model.Quote
import jalnoria.android.messageserialization.model.isAudioMessage

/**
 * The bubbles of one conversation: own messages on the right, others' on the left with the
 * sender's name, each with its send state. Tap, long press and multi-select go to the host.
 */
open class ChatMessageAdapter(
    private val contactorCache: MessageContactsCacheUtil,
    private val onLongClick: (View, ChatMessage) -> Unit,
    private val onClick: (ChatMessage) -> Unit,
    private val onReactionsClick: (ChatMessage) -> Unit = {},
    private val onQuoteClick: (Quote) -> Unit = {},
) : ListAdapter<ChatMessage, ChatMessageAdapter.BubbleHolder>(Diff) {

    // Select mode and the chosen ids, read by every bind to set the row's activated state.
    private var selecting = false
    private var selectedIds: Set<String> = emptySet()

    @SuppressLint("NotifyDataSetChanged")
    fun updateSelectionState(selecting: Boolean, selectedIds: Set<String>) {
        this.selecting = selecting
        this.selectedIds = selectedIds
        // A full redraw is needed because a selection change alters no list item, so DiffUtil
        // would leave visible rows as they were.
        notifyDataSetChanged()
    }

    /** The side (own messages right) times the kind of content: text, voice or file. */
    fun updateSelectionState(state: SelectMessageState) = updateSelectionState(state.editModel, state.selectedMessageIds)

    override fun getItemViewType(position: Int): Int {
        // Anything other than a TextChatMessage gets kind NONE, and since its isMine is unknown it
        // gets side OTHERS.
        val message = getItem(position) as? TextChatMessage
        val side = if (message?.isMine == true) MINE else OTHERS
        val kind = when {
            message == null -> NONE
            // Audio is tested before other attachments, so a message whose attachment is audio
            // gets AUDIO even if it also has a relevant attachment.
            message.attachment?.isAudioMessage == true -> AUDIO
            getRelevantAttachment(message) != null -> ATTACH
            else -> TEXT
        }
        // Side times four plus kind: e.g. an own voice message is 1*4+2 = 6 and someone else's
        // file is 2*4+3 = 11; every kind is below 4, so the value splits back uniquely.
        return side * KINDS + kind
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BubbleHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Division recovers the side: 6/4 = 1 is MINE, and 11/4 = 2 (or any OTHERS type) takes the
        // others layout.
        val layout = if (viewType / KINDS == MINE) R.layout.chat_item_chat_message_list_text_mine else R.layout.chat_item_chat_message_list_text_others
        val item = inflater.inflate(layout, parent, false)
        val content = item.findViewById<ViewGroup>(R.id.contentContainer)
        // The remainder gives the kind: 6%4 = 2 is AUDIO, while NONE (0) gets no binder and no
        // content layout, which leaves the container empty.
        val binder = when (viewType % KINDS) {
            TEXT -> TextContentBinder to R.layout.chat_item_content_text
            AUDIO -> AudioContentBinder to R.layout.chat_item_content_audio
            ATTACH -> AttachContentBinder to R.layout.chat_item_content_attach
            else -> null
        }
        // attachToRoot is true, so the content layout is added straight into the bubble's
        // container.
        binder?.let { inflater.inflate(it.second, content, true) }
        return BubbleHolder(item, binder?.first)
    }

    override fun onBindViewHolder(holder: BubbleHolder, position: Int) = holder.bind(getItem(position))

    inner class BubbleHolder(itemView: View, private val binder: ContentBinder?) : RecyclerView.ViewHolder(itemView) {
        // The optional views are all used through ?., so a layout without one of them just skips
        // that part.
        private val sender: TextView? = itemView.findViewById<TextView>(R.id.tv_sender_name)
        private val status: TextView? = itemView.findViewById<TextView>(R.id.tv_send_status)
        // The content container is required; checkNotNull throws while the holder is being created
        // if the layout lacks it.
        private val content: View = checkNotNull(itemView.findViewById<View>(R.id.contentContainer))
        private val quote: TextView? = itemView.findViewById<TextView>(R.id.quoteText)
        private val reactions: ViewGroup? = itemView.findViewById<ViewGroup>(R.id.reactions_view)

        fun bind(message: ChatMessage) {
            val textMessage = message as? TextChatMessage
            // Falls back to the formatted id when the author isn't in the contact cache.
            sender?.text = contactorCache.getContactor(message.authorId)?.getDisplayNameWithoutRemarkForUI() ?: formatBase58Id(message.authorId)
            // content is cast to ViewGroup, as it was found as one for the same layout; the
            // maximum width is read from resources on each bind.
            binder?.bind(content as ViewGroup, message, contactorCache, false, itemView.resources.getDimensionPixelSize(R.dimen.chat_content_max_width))
            // The status shows only on own text messages.
            status?.isVisible = textMessage?.isMine == true
            // Any send type other than sending or failed, null included, reads as sent.
            status?.setText(
                when (textMessage?.sendType) {
                    SendType.Sending.rawValue -> R.string.chat_status_sending
                    SendType.SentFailed.rawValue -> R.string.chat_status_fail
                    else -> R.string.chat_status_sent
                },
            )
            // The highlight applies only while selecting, so ids left in the set after leaving
            // select mode have no effect.
            itemView.isActivated = selecting && message.id in selectedIds
            val quoted = textMessage?.quote
            quote?.isVisible = quoted != null
            // Quote line: the author's name or formatted id, a colon, then the quoted text or
            // nothing.
            quote?.text = quoted?.let { "${contactorCache.getContactor(it.author)?.getDisplayNameWithoutRemarkForUI() ?: formatBase58Id(it.author)}: ${it.text.orEmpty()}" }
            // The listener is set even without a quote, but then does nothing.
            quote?.setOnClickListener { quoted?.let(onQuoteClick) }
            reactions?.let { bindReactions(it, message) }
            // Listeners sit on the content, not the whole row, and are set again on every bind, so
            // a recycled holder calls back with its current message.
            content.setOnClickListener { onClick(message) }
            content.setOnLongClickListener {
                onLongClick(it, message)
                true
            }
        }

        /** One chip per emoji with how many reacted, this account's own marked; a tap opens who reacted. */
        private fun bindReactions(view: ViewGroup, message: ChatMessage) {
            // Entries flagged remove are dropped before grouping; e.g. adds from two users plus a
            // remove from a third under one emoji give a chip showing 2.
            val byEmoji = (message as? TextChatMessage)?.reactions.orEmpty().filterNot { it.remove }.groupBy { it.emoji }
            // Cleared first, because a recycled holder would otherwise keep the previous message's
            // chips.
            view.removeAllViews()
            view.isVisible = byEmoji.isNotEmpty()
            byEmoji.forEach { (emoji, reacted) ->
                val chip = LayoutInflater.from(view.context).inflate(R.layout.chat_item_reaction, view, false) as TextView
                chip.text = "$emoji ${reacted.size}"
                // Each chip is inflated fresh, so unmarked chips keep the layout's default
                // background.
                if (reacted.any { it.uid == globalServices.myId }) chip.setBackgroundResource(R.drawable.chat_item_reaction_selected)
                chip.setOnClickListener { onReactionsClick(message) }
                view.addView(chip)
            }
        }
    }

    private object Diff : DiffUtil.ItemCallback<ChatMessage>() {
        /**
         * Identity is the message id, so an updated copy of a message keeps its row.
         */
        override fun areItemsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean = oldItem.id == newItem.id
        /**
         * Contents count as unchanged only for the very same object with the same send type, so
         * any new instance with that id is rebound.
         */
        override fun areContentsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean =
            oldItem === newItem && (oldItem as? TextChatMessage)?.sendType == (newItem as? TextChatMessage)?.sendType
    }

    private companion object {
        const val MINE = 1
        const val OTHERS = 2
        /**
         * Must stay above the largest kind (3), or a packed view type would no longer split back
         * into side and kind.
         */
        const val KINDS = 4
        const val NONE = 0
        const val TEXT = 1
        const val AUDIO = 2
        const val ATTACH = 3
    }
}
