/*
 * Declares the state, intents and one-shot effects for an account settings screen. State holds an
 * optional user and a busy flag, Intent lists the actions the screen can request, and Effect
 * reports success or a failure with an optional message.
 */
package com.jalnoria.android.setting.mvi

import com.jalnoria.android.base.user.UserData

object AccountSettingsContract {
  data class State(
    val user: UserData? = null,
    val busy: Boolean = false,
  )

  sealed interface Intent {
    data object Reload : Intent
    data object Refresh : Intent
    data object RenewIdentity : Intent
    data class SetSearch(val enabled: Boolean) : Intent
    data class Logout(val beforeLogout: () -> Unit) : Intent
  }

  sealed interface Effect {
    data object Applied : Effect
    data class Failed(
      val message: String? = null,
      val accepted: Boolean = false,
    ) : Effect
  }
}
