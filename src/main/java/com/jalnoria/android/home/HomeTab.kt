package com.jalnoria.android.home

/** Home tab indices. */
object HomeTab {
    const val CHATS = 0
    const val CONTACTS = 1
    const val ME = 2
    /**
     * Number of tabs; must stay one past the last index above.
     */
    const val COUNT = 3
    /** Maximum delay between two taps to count as a double tap. */
    const val DOUBLE_TAP_TIMEOUT_MS = 300L
}
