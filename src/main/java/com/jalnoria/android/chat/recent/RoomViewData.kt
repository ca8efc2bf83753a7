package com.jalnoria.android.chat.recent

import android.text.format.DateUtils
import com.jalnoria.android.base.call.CallData

/**
 * One conversation row of the chat list. [callData] and [lastActiveTime] are rewritten while the
 * list is assembled; the rest comes from the room table and the drafts.
 */
data class RoomViewData(
    val roomId: String,
    val type: Type,
    val roomName: CharSequence?,
    var lastActiveTime: Long,
    val unreadMessageNum: Int,
    val isMute: Int,
    val messageSendStatus: Int?,
    val mentionType: Int,
    val isInstantCall: Boolean = false,
    var callData: CallData? = null,
    val lastDisplayContent: CharSequence? = null,
    val isPinned: Boolean = false,
    val pinnedTime: Long = 0L,
    val draftPreview: CharSequence? = null,
    val draftTime: Long = 0L,
    val isManualUnread: Boolean = false,
    val avatar: String? = null,
    val focusRowAction: FocusRowAction = FocusRowAction.NONE,
) {
    enum class Type { Account, Group }

    /** Newest of the last activity and the draft, which orders the list. */
    val sortTime: Long get() = maxOf(lastActiveTime, draftTime)

    /** The badge: the unread count, or 1 for a chat marked unread by hand. */
    val displayUnreadNum: Int get() = if (unreadMessageNum > 0) unreadMessageNum else if (isManualUnread) 1 else 0

    val hasOngoingCall: Boolean get() = callData != null

    val lastActiveTimeText: String
        get() = if (lastActiveTime <= 0L) "" else DateUtils.getRelativeTimeSpanString(
            lastActiveTime, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE,
        ).toString()
}

/** The focus entry a group row offers: start focusing it, end the focus, or none. */
enum class FocusRowAction { START, END, NONE }

/** The one row that stands for all folded (non-focused) groups while focus folds them. */
data class FoldedGroupsSummary(
    val count: Int,
    val unreadMessageNum: Int,
    val anyManualUnread: Boolean,
    val mentionType: Int,
    val anchorName: CharSequence?,
    val anchorContent: CharSequence?,
    val anchorTimeText: String,
    val sortTime: Long,
    val focusEndLabel: com.jalnoria.android.chat.focus.FocusTimeFormat.EndLabel?,
)

/** A row of the chat list. */
sealed class ListItem {
    abstract val key: String

    data class ChatItem(val data: RoomViewData) : ListItem() {
        override val key: String get() = data.roomId
    }

    data class FocusChat(val data: RoomViewData) : ListItem() {
        override val key: String get() = "focus:" + data.roomId
    }

    data class FoldedGroups(val summary: FoldedGroupsSummary) : ListItem() {
        override val key: String get() = "folded"
    }
}

/** A chat list hosted beside the conversation pane marks the open conversation. */
interface DualPaneSelectionListener {
    fun updateDualPaneSelection(selectedId: String?)
}

