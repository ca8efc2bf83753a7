/*
 * Defines the delete-account screen's state, the intents its view model accepts, and the one-shot
 * failure effect it can emit.
 */
package com.jalnoria.android.setting.mvi

object DeleteAccountContract {
    data class State(
        val input: String = "",
        val suffix: String = "",
        val busy: Boolean = false,
    )

    sealed interface Intent {
        data class ChangeInput(val value: String) : Intent
        data class Confirm(val beforeLogout: () -> Unit) : Intent
    }

    sealed interface Effect {
        data class Failed(val message: String?) : Effect
    }
}
