package com.jalnoria.android.chat.focus

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.activity.ActivityProvider
import com.jalnoria.android.base.activity.ActivityType
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.widget.ComposeDialog
import com.jalnoria.android.base.widget.ComposeDialogManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R

@Singleton
class FocusActionLauncher @Inject constructor(
    private val repository: GroupFocusRepository,
    private val deletedRows: FocusDeletedRowStore,
    private val groups: FocusGroupDirectory,
    private val activityProvider: ActivityProvider,
    private val scope: CoroutineScope,
) {
    // True while a reselect write started by applyReselectedGroup is in flight.
    private val _reselectInFlight = MutableStateFlow(false)
    val reselectInFlight: StateFlow<Boolean> = _reselectInFlight.asStateFlow()

    /**
     * Start focus (or switch) on [gid]. What happens depends on the plan from [planFocusRequest]:
     * nothing, a duration sheet, a direct switch, or a confirm-switch dialog.
     */
    fun requestFocus(activity: ComponentActivity, gid: String, groupName: String) {
        when (val plan = planFocusRequest(repository.effectiveNow(), gid)) {
            FocusRequestPlan.None -> Unit
            FocusRequestPlan.DurationSheet ->
                showDurationSheet(activity, groupName) { duration ->
                    write(activity, "start", selectedGid = gid) { repository.start(gid, duration.seconds) }
                }
            FocusRequestPlan.SwitchDirect ->
                write(activity, "reselect", selectedGid = gid) { repository.switchGroup(gid) }
            is FocusRequestPlan.ConfirmSwitch ->
                activity.lifecycleScope.launch {
                    // A group whose name is not found shows an empty name in the dialog.
                    val currentName = groups.name(plan.currentGid).orEmpty()
                    FocusDialogs.confirmSwitch(activity, groupName, currentName) {
                        write(activity, "switch", selectedGid = gid) { repository.switchGroup(gid) }
                    }
                }
        }
    }

    /**
     * A group the user picked from a group picker. Switches directly while focus is active,
     * otherwise asks for a duration first.
     */
    fun applyPickedGroup(activity: ComponentActivity, gid: String) {
        // With the feature off, a picked group is ignored.
        if (!repository.featureEnabled) return
        val focus = repository.effectiveNow()
        if (focus.active) {
            write(activity, "pick-switch", selectedGid = gid) { repository.switchGroup(gid) }
        } else {
            activity.lifecycleScope.launch {
                val groupName = groups.name(gid).orEmpty()
                showDurationSheet(activity, groupName) { duration ->
                    write(activity, "pick-start", selectedGid = gid) { repository.start(gid, duration.seconds) }
                }
            }
        }
    }

    /**
     * Switches an invalid focus to [gid]. [beginReselect] / [endReselect] bracket the write so
     * [reselectInFlight] reports when it has finished.
     */
    fun applyReselectedGroup(gid: String) {
        // endReselect runs even when there is nothing to switch, so a flag set earlier by a caller
        // through beginReselect is always cleared.
        if (!repository.featureEnabled || !repository.effectiveNow().invalid) {
            endReselect()
            return
        }
        beginReselect()
        scope.launch {
            try {
                val result = runSelectingWrite(gid, deletedRows) { repository.switchGroup(gid) }
                if (result is FocusResult.Failure) {
                    L.w { "[FocusAction] reselect failed error=${result.error}" }
                    showFocusError()
                }
            } finally {
                // In finally so the flag drops back to false after success, failure or
                // cancellation alike.
                endReselect()
            }
        }
    }

    /**
     * Public so a caller can raise the flag before calling applyReselectedGroup; every path in
     * that method lowers it again.
     */
    fun beginReselect() { _reselectInFlight.value = true }

    fun endReselect() { _reselectInFlight.value = false }

    fun endFocus(activity: ComponentActivity) {
        // Ending focus targets no group, so no gid is passed to the selecting write.
        write(activity, "end") { repository.end() }
    }

    /**
     * Reopens the duration sheet for the focused group; the chosen duration becomes the new end time.
     */
    fun changeEndTime(activity: ComponentActivity) {
        // Without a focused group no sheet is shown.
        val focusGid = repository.effectiveNow().focusGid ?: return
        activity.lifecycleScope.launch {
            val groupName = groups.name(focusGid).orEmpty()
            showDurationSheet(activity, groupName) { duration ->
                write(activity, "until") { repository.changeUntil(duration.seconds) }
            }
        }
    }

    fun openNotificationSettings(activity: ComponentActivity) {
        val notificationSettingsActivityClass = activityProvider.getActivityClass(ActivityType.NOTIFICATION_SETTINGS)
        activity.startActivity(Intent(activity, notificationSettingsActivityClass))
    }

    private fun showDurationSheet(
        activity: ComponentActivity,
        groupName: String,
        onSelect: (FocusDuration) -> Unit,
    ) {
        // Focus state is read once when the sheet opens; the description does not follow later
        // changes.
        val focus = repository.effectiveNow()
        var dialog: ComposeDialog? = null
        // The lambdas read dialog through the var, which is assigned only once showBottomDialog
        // returns. Before that, dismiss is skipped.
        dialog = ComposeDialogManager.showBottomDialog(activity) {
            FocusDurationSheet(
                groupName = groupName,
                description = focusSheetDescription(focus),
                onSelect = { duration ->
                    dialog?.dismiss()
                    onSelect(duration)
                },
                onCancel = { dialog?.dismiss() },
            )
        }
    }

    private fun write(
        activity: ComponentActivity,
        op: String,
        selectedGid: String? = null,
        call: suspend () -> FocusResult,
    ) {
        activity.lifecycleScope.launch {
            // The wait dialog has no text and stays up until the write finishes or this coroutine
            // is cancelled.
            val waitId = ComposeDialogManager.showWait(activity, "")
            try {
                // The write runs in the injected scope, not the activity's, so it keeps going if
                // the activity is destroyed. Only this await is cancelled then, and the finally
                // block still dismisses the wait dialog.
                val result = scope.async { runSelectingWrite(selectedGid, deletedRows, call) }.await()
                if (result is FocusResult.Failure) {
                    L.w { "[FocusAction] $op failed error=${result.error}" }
                    showFocusError()
                }
            } finally {
                ComposeDialogManager.dismissWait(waitId)
            }
        }
    }
}

/**
 * Decides what a tap on the quick entry "Set As Focus" should do for the currently
 * selected group. Pure function — state comes in via [EffectiveFocus].
 */
internal fun planFocusRequest(focus: EffectiveFocus, gid: String): FocusRequestPlan = when {
    // Feature off, so the tap does nothing.
    !focus.featureEnabled -> FocusRequestPlan.None
    // No active Focus yet, so the user picks a duration first.
    !focus.active -> FocusRequestPlan.DurationSheet
    // Checked before invalid, so a tap on the group already in Focus does nothing, even when that
    // Focus is invalid.
    focus.isFocusedGroup(gid) -> FocusRequestPlan.None
    // Invalid focus switches without the confirm dialog.
    focus.invalid -> FocusRequestPlan.SwitchDirect
    else -> FocusRequestPlan.ConfirmSwitch(focus.focusGid.orEmpty())
}

/**
 * Runs a Focus write that can change which group is focused. On success it clears the
 * deleted rows of the chat that opened the sheet.
 *
 * @param gid the chat that opened the sheet, or null to skip clearing.
 */
internal suspend fun runSelectingWrite(
    gid: String?,
    deletedRows: FocusDeletedRowStore,
    call: suspend () -> FocusResult
): FocusResult {
    val result = call()
    // Rows are cleared only after a successful write; a failed result leaves them untouched.
    if (gid != null && result is FocusResult.Success) {
        deletedRows.clear(gid)
    }
    return result
}

/** Generic "operation failed" toast for a failed Focus write. */
internal fun showFocusError() {
    ToastUtil.show(R.string.operation_failed)
}
