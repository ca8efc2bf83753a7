package com.jalnoria.android.setting.viewmodel

/** The contact-ID page: the typed id, whether it passes the local rules, and the save's progress. */
object SetCustomIdContract {
    data class State(
        val input: String = "",
        val initialized: Boolean = false,
        val valid: Boolean = false,
        val busy: Boolean = false,
        val completed: Boolean = false,
        val error: String? = null,
    )

    sealed interface Intent {
        /** The current id, applied once per saved state. */
        data class Initialize(val value: String) : Intent
        data class ChangeInput(val value: String) : Intent
        data object Save : Intent
    }

    sealed interface Effect
}
