/*
 * Declares three nested types for the group focus settings screen: an immutable State snapshot
 * with a default for every field, a sealed Intent set of inputs, and a sealed Effect set of
 * one-shot outputs. Payload-free cases are data objects and the rest carry only the values they
 * need, such as a gid and group name.
 */
package com.jalnoria.android.chat.focus.settings

import com.jalnoria.android.base.user.GlobalNotificationType

/**
 * MVI contract for the group focus settings screen.
 */
object GroupFocusSettingsContract {

    /**
     * With all defaults, a new State has the feature and focus off, no end time, empty lists,
     * fold-others on and level ALL.
     */
    data class State(
        val featureEnabled: Boolean = false,
        val focusOn: Boolean = false,
        val focusCaption: FocusCaption = FocusCaption.Off,
        val focusEnd: FocusEnd? = null,
        val othersStillNotify: List<StillNotifyItem> = emptyList(),
        val foldOthers: Boolean = true,
        val muted: Boolean = false,
        val mutePaused: Boolean = false,
        val showMuteExceptions: Boolean = false,
        val muteExceptions: List<StillNotifyItem> = emptyList(),
        val level: GlobalNotificationType = GlobalNotificationType.ALL,
        val notifyPaused: Boolean = false,
        val takeoverCaption: TakeoverCaption = TakeoverCaption.None,
        val soundVisible: Boolean = false,
        val soundLabel: String? = null,
    )

    sealed interface Intent {
        data object Refresh : Intent
        /**
         * The three allow flags are nullable, so null stays distinct from false.
         */
        data class ConversationChanged(
            val muted: Boolean,
            val allowMentionMe: Boolean?,
            val allowMentionAll: Boolean?,
            val allowGroupCall: Boolean?,
        ) : Intent

        /**
         * Carries the switch's new value, unlike the tap intents, which have no payload.
         */
        data class ToggleFocus(val requested: Boolean) : Intent
        data object TapEndTime : Intent
        data object TapOthersStillNotify : Intent
        data class SetFoldOthers(val requested: Boolean) : Intent
        data class ToggleMute(val requested: Boolean) : Intent
        data object TapMuteExceptions : Intent
        data object TapMutePaused : Intent
        data object TapNotification : Intent
        data object TapSound : Intent
    }

    /**
     * Because Effect is sealed, a when over it can be exhaustive without an else branch.
     */
    sealed interface Effect {
        data class RequestFocus(val gid: String, val groupName: String) : Effect
        data object ChangeEndTime : Effect
        data object EndFocus : Effect
        data object OpenOthersStillNotify : Effect
        data object OpenNotificationLevel : Effect
        data object OpenMuteExceptions : Effect
        data class ShowPausedDialog(val kind: PausedDialog) : Effect
        data class OpenSound(val gid: String, val groupName: String) : Effect
        data class WriteMute(val muted: Boolean) : Effect
        data object ShowError : Effect
    }
}
