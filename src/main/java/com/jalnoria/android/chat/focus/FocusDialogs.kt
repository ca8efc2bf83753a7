/*
 * Shows Focus confirmation dialogs through ComposeDialogManager.showMessageDialog, reading the
 * title, message and button labels from the given activity's string resources. The switch dialog
 * formats two group names into its message. The four paused dialogs share the private paused
 * helper and differ only in the title, message and confirm-label resources they pass. Every dialog
 * uses focus_cancel for its second button and hands the caller's lambda over as onConfirm.
 */
package com.jalnoria.android.chat.focus

import android.app.Activity
import com.jalnoria.android.base.widget.ComposeDialogManager
import com.jalnoria.android.chat.R

/**
 * All Focus dialogs for the chat and settings screens.
 */
object FocusDialogs {

    /**
     * newGroup and oldGroup fill the message's format arguments in that order, so the string
     * resource must place its placeholders to match.
     */
    fun confirmSwitch(activity: Activity, newGroup: String, oldGroup: String, onConfirm: () -> Unit) {
        ComposeDialogManager.showMessageDialog(
            activity,
            activity.getString(R.string.focus_switch_title),
            activity.getString(R.string.focus_switch_message, newGroup, oldGroup),
            activity.getString(R.string.focus_switch_confirm),
            activity.getString(R.string.focus_cancel),
            onConfirm = onConfirm,
        )
    }

    fun mutePausedByFocus(activity: Activity, onGoSettings: () -> Unit) = paused(
        activity,
        R.string.focus_dialog_mute_paused_title,
        R.string.focus_dialog_takeover_message,
        R.string.focus_dialog_go_settings,
        onGoSettings,
    )

    fun notifyPausedByFocus(activity: Activity, onGoSettings: () -> Unit) = paused(
        activity,
        R.string.focus_dialog_notify_paused_title,
        R.string.focus_dialog_takeover_message,
        R.string.focus_dialog_go_settings,
        onGoSettings,
    )

    fun groupNotifyPausedByFocus(activity: Activity, onEndFocus: () -> Unit) = paused(
        activity,
        R.string.focus_dialog_group_notify_paused_title,
        R.string.focus_dialog_takeover_message,
        R.string.focus_dialog_end_focus,
        onEndFocus,
    )

    /**
     * Unlike the three dialogs above, this one explains a pause caused by mute, so it uses the
     * muted message instead of the takeover message.
     */
    fun notifyPausedByMute(activity: Activity, onTurnOffMute: () -> Unit) = paused(
        activity,
        R.string.focus_dialog_notify_paused_title,
        R.string.focus_dialog_muted_message,
        R.string.focus_dialog_turn_off_mute,
        onTurnOffMute,
    )

    private fun paused(
        activity: Activity,
        titleRes: Int,
        messageRes: Int,
        confirmRes: Int,
        onConfirm: () -> Unit,
    ) {
        ComposeDialogManager.showMessageDialog(
            activity,
            activity.getString(titleRes),
            activity.getString(messageRes),
            activity.getString(confirmRes),
            activity.getString(R.string.focus_cancel),
            onConfirm = onConfirm,
        )
    }
}
