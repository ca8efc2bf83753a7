package com.jalnoria.android.chat.focus

/**
 * Focus-managed pin state for a group conversation.
 */
data class FocusPinState(
    val pinned: Boolean,
    val focusPin: Int,
    val visible: Boolean = true,
)
