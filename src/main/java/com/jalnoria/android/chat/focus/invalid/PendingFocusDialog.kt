package com.jalnoria.android.chat.focus.invalid

/**
 * Pending focus dialog descriptor.
 * [gid] is the group the dialog belongs to; null when there is none.
 */
data class PendingFocusDialog(
    val kind: FocusInvalidKind,
    val episode: String,
    val version: Int,
    val gid: String?
)
