/*
 * Groups the immutable screen state, the intents that can change it and the one-time effects for
 * editing a contact's name and avatar.
 */
package com.jalnoria.android.login.mvi

import org.jalnoria.app.database.models.ContactorModel

object ProfileEditContract {

    /**
     * Every field has a default, so State() builds a blank starting state.
     */
    data class State(
        val initialLoaded: Boolean = false,
        val contact: ContactorModel? = null,
        val nameDraft: String = "",
        val avatarPath: String? = null,
        val nameDirty: Boolean = false,
        val avatarDirty: Boolean = false,
        val pickerPending: Boolean = false,
        val busy: Boolean = false,
        val completed: Boolean = false,
        val acceptedLocalPending: Boolean = false,
    )

    sealed interface Intent {
        data object Load : Intent
        data class ChangeName(val name: String) : Intent
        /**
         * The path is nullable, so an avatar selection may carry no path.
         */
        data class SelectAvatar(val path: String?) : Intent
        data class SetPickerPending(val pending: Boolean) : Intent
        data object Save : Intent
    }

    sealed interface Effect {
        data object Saved : Effect
        /**
         * The message is nullable, so a failure may carry no text.
         */
        data class Failed(val message: String?) : Effect
        data object ReselectAvatar : Effect
        data object AcceptedLocalCommitFailed : Effect
    }
}
