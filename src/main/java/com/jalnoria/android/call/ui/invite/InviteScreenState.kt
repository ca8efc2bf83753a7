package com.jalnoria.android.call.ui.invite

/**
 * Enum representing the different states of the invite screen
 */
enum class InviteScreenState {
    /**
     * Declaration order sets ordinal and compareTo, so INITIAL is 0, ADD_MEMBERS 1, CONFIRM 2.
     */
    INITIAL,
    ADD_MEMBERS,
    CONFIRM
}
