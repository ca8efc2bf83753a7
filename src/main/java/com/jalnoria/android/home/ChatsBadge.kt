package com.jalnoria.android.home

/** Unread badge shown on the chats tab. */
sealed interface ChatsBadge {
    data object None : ChatsBadge
    /**
     * Dot shows unread without a number; both variants carry the muted flag.
     */
    data class Dot(val muted: Boolean) : ChatsBadge
    data class Count(val count: Int, val muted: Boolean) : ChatsBadge
}
