package com.jalnoria.android.chat.focus.settings

/**
 * How a focus session ends: manually, or at [At.time]. [At.tomorrow] marks that the end time
 * falls on the next day.
 */
sealed interface FocusEnd {
    data object Manual : FocusEnd

    /**
     * The end time is held as text, with the next-day case flagged separately.
     */
    data class At(val time: String, val tomorrow: Boolean) : FocusEnd
}
