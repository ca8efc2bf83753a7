/*
 * Turns ListItem rows into swipeable list rows, diffs them by key through ListAdapter, and leaves
 * every action to an abstract subclass. All row types use the same item layout. Conversation rows
 * fill in their room data and wire all four swipe actions. The folded row sets its own click
 * handlers and hides both action sides. Two pieces of adapter-wide state force full rebinds when
 * they change: the selected conversation id used by the dual pane, and the minute last bound. Each
 * holder records where the latest press began, in screen coordinates, so long-press menus can open
 * at the finger.
 */
package com.jalnoria.android.chat.recent

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.databinding.ChatFragmentRecentChatListItemBinding

/**
 * Rows of a chat list: name, last message or draft, time, unread badge, pin mark, and the swipe
 * actions (read/unread and pin at the start, focus and delete at the end). The host decides what a
 * tap, a long press and each action do.
 */
abstract class RecentChatAdapter(private val context: Context) :
    ListAdapter<ListItem, RecentChatAdapter.RowHolder>(Diff) {

    /**
     * Compared with roomId in bindRoom to mark the row open in the other pane; null marks no row.
     */
    private var selectedId: String? = null

    abstract fun onItemClicked(roomViewData: RoomViewData, position: Int)
    /**
     * touchX and touchY are the raw screen coordinates where the press began.
     */
    abstract fun onItemLongClicked(view: View, roomViewData: RoomViewData, pos: Int, touchX: Int, touchY: Int)
    abstract fun onReadToggle(roomViewData: RoomViewData)
    abstract fun onPinToggle(roomViewData: RoomViewData)
    abstract fun onDeleteRequested(roomViewData: RoomViewData)
    abstract fun onFocusToggle(roomViewData: RoomViewData)

    /** Opens the folded-groups layer; only lists that fold groups show that row. */
    open fun onFoldedGroupsClicked() {}
    open fun onFoldedGroupsLongClicked(view: View, touchX: Int, touchY: Int) {}

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedId(id: String?) {
        if (selectedId == id) return
        selectedId = id
        notifyDataSetChanged()
    }

    /**
     * The minute last passed to rebindOnNewMinute; it starts at 0, so any nonzero first value
     * triggers a rebind.
     */
    private var boundAt = 0L

    /** Binds every row again once [now], the list's minute, moved on, so their relative times and call bars move. */
    fun rebindOnNewMinute(now: Long) {
        if (now == boundAt) return
        boundAt = now
        // A range change keeps item identities, so rows stay in place and are only rebound;
        // bindRoom reads the clock again for the call bar.
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * Inflates with the adapter's context and does not attach, since RecyclerView attaches the row
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(ChatFragmentRecentChatListItemBinding.inflate(LayoutInflater.from(context), parent, false))

    // Conversation rows are types 2 to 4, between which ChatListDividerDecoration draws its lines.
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is ListItem.ChatItem -> 2
        is ListItem.FocusChat -> 3
        is ListItem.FoldedGroups -> 4
    }

    /**
     * ChatItem and FocusChat bind the same way; only the folded row uses a different bind.
     */
    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        when (val item = getItem(position)) {
            is ListItem.ChatItem -> holder.bindRoom(item.data)
            is ListItem.FocusChat -> holder.bindRoom(item.data)
            is ListItem.FoldedGroups -> holder.bindFolded(item.summary)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    inner class RowHolder(private val binding: ChatFragmentRecentChatListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private var touchX = 0
        private var touchY = 0

        init {
            // Returns false so the view's own click and long-click handling still runs; the
            // listener only notes where a press began.
            binding.swipeForeground.setOnTouchListener { _, e ->
                if (e.actionMasked == MotionEvent.ACTION_DOWN) {
                    touchX = e.rawX.toInt()
                    touchY = e.rawY.toInt()
                }
                false
            }
        }

        fun bindRoom(data: RoomViewData) {
            // Holders are reused, so any slide left over from the previous row is reset.
            binding.swipeForeground.translationX = 0f
            // Falls back to the room id when the room has no name.
            binding.textviewLabel.text = data.roomName ?: data.roomId
            // A draft takes precedence over the last message and is shown through the draft format
            // string.
            binding.textviewDetail.text = data.draftPreview?.let { context.getString(R.string.chat_list_draft, it) } ?: data.lastDisplayContent
            binding.textviewDate.text = data.lastActiveTimeText
            val unread = data.displayUnreadNum
            binding.textviewMissedNumber.isVisible = unread > 0
            // The badge is capped at 99: 150 shows 99+, 7 shows 7. It is hidden at 0 or below.
            binding.textviewMissedNumber.text = if (unread > 99) "99+" else unread.toString()
            binding.textviewAt.isVisible = data.mentionType > 0
            binding.imageviewPinned.isVisible = data.isPinned
            binding.imageviewSending.isVisible = data.messageSendStatus == SENDING
            // The focus mark shows only when this row's focus action is END.
            binding.imageviewFocus.isVisible = data.focusRowAction == FocusRowAction.END
            // A running call's bar shows how long it has gone on.
            binding.callBarDuration.isVisible = data.hasOngoingCall
            // Elapsed time since the call was created, clamped at 0 so a clock behind createdAt
            // shows 00:00. For example, 75,000 ms gives 75 s, shown as 01:15.
            binding.callBarDuration.text = data.callData?.let { DateUtils.formatElapsedTime((System.currentTimeMillis() - it.createdAt).coerceAtLeast(0) / 1000) }
            // The fold-resume views are used only by the folded row, so they are cleared here in
            // case this holder last showed one.
            binding.imageviewFoldResume.isVisible = false
            binding.textviewFoldResume.isVisible = false
            val isGroup = data.type == RoomViewData.Type.Group
            binding.imageviewGroupAvatar.isVisible = isGroup
            binding.imageviewAvatar.isVisible = !isGroup
            // Group rows draw the group avatar from the name and id; other rows draw the avatar
            // image.
            if (isGroup) binding.imageviewGroupAvatar.setName(data.roomName?.toString(), data.roomId)
            else binding.imageviewAvatar.setAvatar(data.avatar, null, data.roomName?.toString(), data.roomId)
            binding.root.isSelected = data.roomId == selectedId
            // The start action is labeled with what it will do: mark read when the row is unread,
            // otherwise mark unread.
            binding.actionReadLabel.setText(if (unread > 0) R.string.chat_action_mark_read else R.string.chat_action_mark_unread)
            binding.actionPinLabel.setText(if (data.isPinned) R.string.chat_unstick else R.string.chat_stick)
            // A row whose focus action is NONE offers no focus action.
            binding.actionFocus.isVisible = data.focusRowAction != FocusRowAction.NONE
            binding.actionFocusLabel.setText(if (data.focusRowAction == FocusRowAction.END) R.string.focus_dialog_end_focus else R.string.focus_this_group)
            // Listeners are set again on every bind and capture this row's data, so a reused
            // holder acts on the room it now shows.
            binding.actionDelete.setOnClickListener { onDeleteRequested(data) }
            binding.actionPin.setOnClickListener { onPinToggle(data) }
            binding.actionFocus.setOnClickListener { onFocusToggle(data) }
            binding.swipeStartActions.setOnClickListener { onReadToggle(data) }
            // bindingAdapterPosition is read at click time, so it reflects any moves since the row
            // was bound.
            binding.swipeForeground.setOnClickListener { onItemClicked(data, bindingAdapterPosition) }
            binding.swipeForeground.setOnLongClickListener {
                onItemLongClicked(it, data, bindingAdapterPosition, touchX, touchY)
                // Returning true consumes the long press, so no click follows it.
                true
            }
        }

        fun bindFolded(summary: FoldedGroupsSummary) {
            binding.swipeForeground.translationX = 0f
            // The title includes how many groups are folded.
            binding.textviewLabel.text = context.getString(R.string.focus_list_folded_title, summary.count)
            // The newest folded group's text, after that group's name.
            binding.textviewDetail.text = summary.anchorContent?.let { content ->
                summary.anchorName?.let { context.getString(R.string.focus_list_folded_preview, it, content) } ?: content
            }
            binding.textviewDate.text = summary.anchorTimeText
            // The badge shows when there are unread messages or any group is marked unread by
            // hand.
            binding.textviewMissedNumber.isVisible = summary.unreadMessageNum > 0 || summary.anyManualUnread
            // With no unread messages but a manual mark, the badge reads 1; unlike conversation
            // rows, it is not capped at 99+.
            binding.textviewMissedNumber.text = summary.unreadMessageNum.coerceAtLeast(1).toString()
            binding.textviewAt.isVisible = summary.mentionType > 0
            binding.imageviewPinned.isVisible = false
            binding.imageviewFoldResume.isVisible = summary.focusEndLabel != null
            binding.textviewFoldResume.isVisible = summary.focusEndLabel != null
            // Shows the end time alone, or inside the "tomorrow" string when the label's tomorrow
            // flag is set.
            binding.textviewFoldResume.text = summary.focusEndLabel?.let { if (it.tomorrow) context.getString(R.string.focus_end_tomorrow, it.time) else it.time }
            binding.imageviewGroupAvatar.isVisible = true
            binding.imageviewAvatar.isVisible = false
            binding.imageviewGroupAvatar.setName(summary.anchorName?.toString(), "folded")
            // The folded row has no swipe actions of its own.
            binding.swipeStartActions.isVisible = false
            binding.swipeEndActions.isVisible = false
            binding.swipeForeground.setOnClickListener { onFoldedGroupsClicked() }
            binding.swipeForeground.setOnLongClickListener {
                onFoldedGroupsLongClicked(it, touchX, touchY)
                true
            }
        }
    }

    /**
     * Rows are the same item when their keys match. Contents are compared with equals, so changed
     * data rebinds a row in place, while a new key counts as a removal plus an insertion.
     */
    private object Diff : DiffUtil.ItemCallback<ListItem>() {
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = oldItem.key == newItem.key
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = oldItem == newItem
    }

    private companion object {
        /** messageSendStatus of a room whose last message is still going out. */
        const val SENDING = 0
    }
}
