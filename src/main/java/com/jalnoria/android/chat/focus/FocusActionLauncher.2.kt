package com.jalnoria.android.chat.focus

import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R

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
