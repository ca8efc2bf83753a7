/*
 * State holding the selected passcode timeout in seconds, plus refresh and select intents.
 */
package com.jalnoria.android.setting.mvi

object PasscodeTimeoutContract {
    data class State(val selected: Int? = null)

    sealed interface Intent {
        data object Refresh : Intent
        data class Select(val seconds: Int) : Intent
    }
}
