/*
 * Defines the state, inputs and outputs of a screen-lock settings screen in MVI form. State holds
 * the lock toggles, path visibility, timeout and any in-flight Pending request. Intent values
 * carry user actions and the results of request stages, and Effect reports that a lock kind was
 * disabled. Pending can be written to and read back from a Parcel, and its Stage names the steps
 * of binding, verification and setup.
 */
package com.jalnoria.android.setting.mvi

import android.os.Parcel
import android.os.Parcelable

object ScreenLockContract {

    data class State(
        val pattern: Boolean = false,
        val passcode: Boolean = false,
        val showPath: Boolean = true,
        val timeout: Int? = null,
        val pending: Pending? = null,
        val promptBinding: Boolean = false,
    )

    sealed interface Intent {
        data object Refresh : Intent
        data class Toggle(val kind: Kind, val enabled: Boolean) : Intent
        data class SetShowPath(val enabled: Boolean) : Intent
        data class Result(val requestId: String?, val stage: Stage, val success: Boolean) : Intent
        data class ChooseBinding(val type: String) : Intent
        data object DismissBinding : Intent
        data object BeginBinding : Intent
        data object DismissPrompt : Intent
    }

    sealed interface Effect {
        data class Disabled(val kind: Kind) : Effect
    }

    data class Pending(
        val requestId: String,
        val accountId: String,
        val kind: Kind,
        val action: Action,
        val stage: Stage,
        val requiresVerification: Boolean,
        val bindingType: String? = null,
        val verifiedInProcess: Boolean = false,
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Pending> = object : Parcelable.Creator<Pending> {
                // Fields are read in the same order writeToParcel writes them. Enums travel as
                // their names, so renaming a constant makes valueOf throw on an older parcel, and
                // a missing required string fails at !!.
                override fun createFromParcel(parcel: Parcel): Pending = Pending(
                    requestId = parcel.readString()!!,
                    accountId = parcel.readString()!!,
                    kind = Kind.valueOf(parcel.readString()!!),
                    action = Action.valueOf(parcel.readString()!!),
                    stage = Stage.valueOf(parcel.readString()!!),
                    requiresVerification = parcel.readInt() != 0,
                    bindingType = parcel.readString(),
                    verifiedInProcess = parcel.readInt() != 0,
                )

                override fun newArray(size: Int): Array<Pending?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(requestId)
            dest.writeString(accountId)
            dest.writeString(kind.name)
            dest.writeString(action.name)
            dest.writeString(stage.name)
            // Booleans are stored as 1 or 0; reading treats any nonzero int as true.
            dest.writeInt(if (requiresVerification) 1 else 0)
            // bindingType is the only nullable string, so it is read back without !! and may stay
            // null.
            dest.writeString(bindingType)
            dest.writeInt(if (verifiedInProcess) 1 else 0)
        }
    }

    enum class Kind { Pattern, Passcode }
    enum class Action { Enable, Delete, BindOnly }

    enum class Stage {
        ChoosingBinding,
        ReadyForBinding,
        AwaitingBinding,
        ReadyForVerification,
        AwaitingVerification,
        ReadyForSetup,
        AwaitingSetup,
    }
}
