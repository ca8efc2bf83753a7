package com.jalnoria.android.chat.focus.settings

/** The three opt-in booleans shown on the still-notify settings page. */
data class StillNotifyState(
    /** Notify when someone @mentions me. Default **on**. */
    val mentionMe: Boolean = true,
    /** Notify on @ALL. Default off. */
    val mentionAll: Boolean = false,
    /** Notify on a group call. Default off. */
    val groupCall: Boolean = false,
) {
    /**
     * Without an else branch, a new item will not compile until it is mapped here.
     */
    fun isOn(item: StillNotifyItem): Boolean = when (item) {
        StillNotifyItem.MENTION_ME -> mentionMe
        StillNotifyItem.MENTION_ALL -> mentionAll
        StillNotifyItem.GROUP_CALL -> groupCall
    }

    /**
     * Returns a changed copy, so callers must keep the result;
     * StillNotifyState().with(MENTION_ALL, true) leaves mentionMe true.
     */
    fun with(item: StillNotifyItem, on: Boolean): StillNotifyState = when (item) {
        StillNotifyItem.MENTION_ME -> copy(mentionMe = on)
        StillNotifyItem.MENTION_ALL -> copy(mentionAll = on)
        StillNotifyItem.GROUP_CALL -> copy(groupCall = on)
    }
}
