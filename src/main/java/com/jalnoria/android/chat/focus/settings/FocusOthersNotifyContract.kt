/*
 * Holds the state, the single toggle intent and the error effect shared by the screen and view
 * model.
 */
package com.jalnoria.android.chat.focus.settings

object FocusOthersNotifyContract {
    data class State(
        val items: StillNotifyState = StillNotifyState()
    )

    sealed interface Intent {
        data class Toggle(val item: StillNotifyItem, val on: Boolean) : Intent
    }

    sealed interface Effect {
        data object ShowError : Effect
    }
}
