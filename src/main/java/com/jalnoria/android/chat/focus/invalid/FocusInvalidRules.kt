/*
 * Derives from an EffectiveFocus an episode key, made of the invalid reason and the sorted group
 * ids, and decides whether the first-time dialog is pending or the strip is visible by comparing
 * that key with a stored handled or dismissed key.
 */
package com.jalnoria.android.chat.focus.invalid

import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.focus.EffectiveFocus

/**
 * Dialog promotion and settings-strip visibility, both keyed by the
 * episode = invalidReason:sorted groupIds.
 */
object FocusInvalidRules {

    private const val REASON_DISMISSED = 0
    private const val REASON_REMOVED = 1
    private const val REASON_SELF_LEFT = 2
    private const val REASON_SYSTEM_REMOVED = 3
    private const val REASON_GROUP_EXPIRED = 4

    /**
     * A null or unmatched reason gives null, which pendingDialog treats as no dialog.
     */
    fun kindOf(reason: Int?): FocusInvalidKind? = when (reason) {
        REASON_DISMISSED, REASON_GROUP_EXPIRED -> FocusInvalidKind.DISBANDED
        REASON_REMOVED, REASON_SYSTEM_REMOVED -> FocusInvalidKind.REMOVED
        else -> null // SELF_LEFT and unknown reasons skip the dialog
    }

    /**
     * Sorting makes the key independent of group order, so reason 1 with ids [b, a] gives "1:a,b",
     * and a null reason gives "null:a,b".
     */
    fun episodeKey(focus: EffectiveFocus): String =
        "${focus.invalidReason}:${focus.groupIds.sorted().joinToString(",")}"

    fun pendingDialog(focus: EffectiveFocus, handledEpisode: String): PendingFocusDialog? {
        if (!focus.invalid) return null
        val kind = kindOf(focus.invalidReason) ?: return null
        val episode = episodeKey(focus)
        // A changed reason or group set produces a new key, so the dialog is offered again.
        if (episode == handledEpisode) return null
        return PendingFocusDialog(kind, episode, focus.version, focus.focusGid)
    }

    /**
     * Every key contains a colon, so an empty dismissed value never matches and any invalid focus
     * shows the strip until that exact episode is dismissed.
     */
    fun stripVisible(focus: EffectiveFocus, dismissedEpisode: String): Boolean =
        focus.invalid && episodeKey(focus) != dismissedEpisode

    /** Notice shown when leaving the gid that is the current focus. */
    fun leaveNoticeRes(focus: EffectiveFocus, gid: String): Int? =
        if (focus.isFocusedGroup(gid)) R.string.focus_leave_focused_notice else null
}
