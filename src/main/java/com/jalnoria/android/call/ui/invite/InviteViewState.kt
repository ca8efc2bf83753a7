package com.jalnoria.android.call.ui.invite

/**
 * Enum representing the visibility states of the invite view
 */
enum class InviteViewState {
    /**
     * DISMISS is declared first, so its ordinal is 0 and it sorts before INVITE.
     */
    DISMISS,  // Invite view is dismissed (hidden)
    INVITE    // Invite view is shown
}
