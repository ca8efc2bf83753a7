package com.jalnoria.android.chat.focus.invalid

/** Why the focus became invalid. */
enum class FocusInvalidKind { DISBANDED, REMOVED }
