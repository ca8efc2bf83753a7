/*
 * Holds the group picker's screen state, the user intents that change it, and the one-shot effect
 * that closes it, with canConfirm gating whether Done finishes with selectedGid.
 */
package com.jalnoria.android.chat.focus.settings

import com.jalnoria.android.chat.focus.FocusGroupItem

object FocusGroupPickerContract {
    data class State(
        val loading: Boolean = true,
        val groups: List<FocusGroupItem> = emptyList(),
        val query: String = "",
        val selectedGid: String? = null,
        val canConfirm: Boolean = false,
    )

    /**
     * Done emits Finish only while canConfirm is true, so re-picking the current focus sends
     * nothing.
     */
    sealed interface Intent {
        data object Load : Intent
        data class QueryChanged(val query: String) : Intent
        data class Select(val gid: String) : Intent
        data object Done : Intent
        data object Cancel : Intent
    }

    sealed interface Effect {
        /** [gid] is null when the user cancelled. */
        data class Finish(val gid: String?) : Effect
    }
}
