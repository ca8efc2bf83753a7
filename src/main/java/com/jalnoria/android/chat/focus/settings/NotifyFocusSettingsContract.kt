/*
 * Defines what a focus-mode settings screen exchanges: one immutable State snapshot, Intent values
 * for user actions, and Effect values naming actions such as opening a picker or showing a dialog.
 */
package com.jalnoria.android.chat.focus.settings

import com.jalnoria.android.base.user.GlobalNotificationType

/**
 * State, intents and effects of the focus-mode settings screen.
 */
object NotifyFocusSettingsContract {

    /**
     * Every field has a default, so State() starts with the feature disabled, focus off, an Off
     * caption, no end and an empty still-notify list.
     */
    data class State(
        val featureEnabled: Boolean = false,
        val focusOn: Boolean = false,
        val caption: NotifyFocusCaption = NotifyFocusCaption.Off,
        val invalid: Boolean = false,
        val end: FocusEnd? = null,
        val othersStillNotify: List<StillNotifyItem> = emptyList(),
        val foldOthers: Boolean = true,
        val groupLevel: GlobalNotificationType = GlobalNotificationType.ALL,
        val groupNotificationPaused: Boolean = false,
    )

    sealed interface Intent {
        /**
         * Carries the Boolean value the user asked for.
         */
        data class ToggleFocus(val requested: Boolean) : Intent
        data object TapEndTime : Intent
        data object Refresh : Intent
        data class SetFoldOthers(val requested: Boolean) : Intent
        data object TapSelectGroup : Intent
        data object TapGroupNotificationPaused : Intent
        data object TapOthersStillNotify : Intent
    }

    /**
     * No Effect carries data, so each is a data object told apart by type alone.
     */
    sealed interface Effect {
        data object OpenGroupPicker : Effect
        data object ChangeEndTime : Effect
        data object EndFocus : Effect
        data object OpenOthersStillNotify : Effect
        data object ShowPausedDialog : Effect
        data object ShowError : Effect
    }
}
