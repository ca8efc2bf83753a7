/*
 * Judges, from readiness items and device state, whether a notification test may start, whether a
 * finished run counts, and whether the page should keep waiting for the lock. precheck returns the
 * first reason a test is blocked, paired with the settings fix to offer. voidReason and
 * awaitingLock read keyguard and screen state. isDndOn maps a NotificationManager interruption
 * filter to the Boolean that precheck and voidReason accept as dndOn. No function keeps state, so
 * calls may come in any order.
 */
package com.jalnoria.android.setting.notificationtest

import android.app.NotificationManager
import com.jalnoria.android.base.notification.NotificationFix
import com.jalnoria.android.base.notification.NotificationReadiness
import com.jalnoria.android.base.notification.NotificationTestKind
import com.jalnoria.android.base.notification.ReadinessIssue
import com.jalnoria.android.base.notification.ReadinessItemId
import com.jalnoria.android.base.notification.ReadinessStatus

/**
 * Judgements the notification test page makes, as pure functions of the values passed in.
 */
object NotificationTestRules {

    /** How long after screen-off the page keeps waiting for the keyguard to lock. */
    const val LOCK_SETTLE_MS = 5_000L

    /**
     * Checks run in a fixed order and the first hit wins. For example, a LOCKSCREEN test with N1 a
     * PROBLEM and DND on returns MESSAGE_OFF with APP_NOTIFICATIONS, not DND_ON.
     */
    fun precheck(kind: NotificationTestKind, readiness: NotificationReadiness, dndOn: Boolean): Precheck? {
        // A missing N1 item leaves appOff false.
        val appOff = readiness.item(ReadinessItemId.N1)?.status == ReadinessStatus.PROBLEM
        return when (kind) {
            NotificationTestKind.BANNER, NotificationTestKind.LOCKSCREEN -> {
                val messageOff = readiness.item(ReadinessItemId.N2)
                when {
                    appOff -> Precheck(PrecheckBlock.MESSAGE_OFF, NotificationFix.APP_NOTIFICATIONS)
                    // The lock-hidden issue is tested only for LOCKSCREEN, and ahead of the
                    // general message check, so it gets the more specific block; a BANNER test
                    // skips it.
                    kind == NotificationTestKind.LOCKSCREEN && messageOff?.issue == ReadinessIssue.MESSAGE_CATEGORY_LOCK_HIDDEN ->
                        Precheck(PrecheckBlock.LOCK_HIDDEN, NotificationFix.MESSAGE_CATEGORY)
                    // A category that was never set does not block here and falls through to the
                    // DND check.
                    messageOff?.status == ReadinessStatus.PROBLEM &&
                        messageOff.issue != ReadinessIssue.MESSAGE_CATEGORY_NEVER_SET ->
                        Precheck(PrecheckBlock.MESSAGE_OFF, NotificationFix.MESSAGE_CATEGORY)
                    // DND blocks the test but offers no fix.
                    dndOn -> Precheck(PrecheckBlock.DND_ON, null)
                    else -> null
                }
            }

            NotificationTestKind.CALL -> when {
                appOff -> Precheck(PrecheckBlock.CALL_OFF, NotificationFix.APP_NOTIFICATIONS)
                // A missing C1 item gives null, which is not true, so that case passes on to C2.
                readiness.item(ReadinessItemId.C1)?.let { item ->
                    item.status == ReadinessStatus.PROBLEM && item.issue != ReadinessIssue.CALL_CATEGORY_NEVER_SET
                } == true ->
                    Precheck(PrecheckBlock.CALL_OFF, NotificationFix.CALL_CATEGORY)
                readiness.item(ReadinessItemId.C2)?.status == ReadinessStatus.PROBLEM ->
                    Precheck(PrecheckBlock.FULL_SCREEN_OFF, NotificationFix.FULL_SCREEN_INTENT)
                dndOn -> Precheck(PrecheckBlock.DND_ON, null)
                else -> null
            }
        }
    }

    /** Null when nothing voids the run. */
    fun voidReason(
        kind: NotificationTestKind,
        keyguardLocked: Boolean,
        interactive: Boolean,
        dndOn: Boolean,
    ): VoidReason? = when {
        // An unlocked, interactive screen voids every kind, and it is checked before DND.
        !keyguardLocked && interactive -> VoidReason.UNLOCKED
        dndOn -> VoidReason.DND
        // Only LOCKSCREEN needs the keyguard locked, so a BANNER run with the screen off but
        // unlocked still counts.
        kind == NotificationTestKind.LOCKSCREEN && !keyguardLocked -> VoidReason.NOT_LOCKED
        else -> null
    }

    /**
     * True while the screen is off but the keyguard has not locked yet, within
     * [LOCK_SETTLE_MS] of screen-off.
     */
    fun awaitingLock(keyguardLocked: Boolean, interactive: Boolean, sinceScreenOffMs: Long): Boolean =
        !keyguardLocked && !interactive && sinceScreenOffMs < LOCK_SETTLE_MS

    /**
     * Priority only, Alarms only and Total silence count as DND; any other filter,
     * including INTERRUPTION_FILTER_UNKNOWN, reports no DND.
     */
    fun isDndOn(interruptionFilter: Int): Boolean =
        interruptionFilter == NotificationManager.INTERRUPTION_FILTER_PRIORITY ||
            interruptionFilter == NotificationManager.INTERRUPTION_FILTER_ALARMS ||
            interruptionFilter == NotificationManager.INTERRUPTION_FILTER_NONE
}
