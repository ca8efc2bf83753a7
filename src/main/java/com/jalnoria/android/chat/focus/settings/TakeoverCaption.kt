package com.jalnoria.android.chat.focus.settings

import com.jalnoria.android.base.user.GlobalNotificationType

/** Which rule, if any, takes over the global notification level. */
sealed interface TakeoverCaption {
    /** Taken over by Focus: its muted state plus the global level. */
    data class ByFocus(
        val muted: Boolean,
        val level: GlobalNotificationType,
    ) : TakeoverCaption

    /** Taken over by mute, with the global level. */
    data class ByMute(
        val level: GlobalNotificationType,
    ) : TakeoverCaption

    /** No takeover. */
    data object None : TakeoverCaption
}
