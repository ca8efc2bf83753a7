/*
 * Plain JUnit tests, run without Robolectric, of NotificationSettingsUiState. It is built from a
 * NotificationReadiness list, an SDK level, DND access, CriticalAlertBypass.ENABLED and a running
 * flag. Each assertion moves one or two inputs away from an all-OK baseline, which fixes the
 * precedence of criticalSummary. Missing DND access wins over not running, and on SDK 34 a
 * full-screen problem wins over not running. A muted app covers the banner, the hidden group and
 * callSummary.
 */
package com.jalnoria.android.setting

import com.jalnoria.android.base.notification.NotificationReadiness
import com.jalnoria.android.base.notification.ReadinessItem
import com.jalnoria.android.base.notification.ReadinessItemId
import com.jalnoria.android.base.notification.ReadinessStatus
import com.jalnoria.android.chat.util.CriticalAlertBypass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The notification overview's critical and call summaries, worst first. */
class NotificationSettingsUiStateTest {
    /**
     * Items keep the given order; ids left out are simply absent, as N2 and C1 are in
     * fullScreenDenied.
     */
    private fun readiness(vararg items: Pair<ReadinessItemId, ReadinessStatus>) =
        NotificationReadiness(items.map { ReadinessItem(it.first, it.second) })

    /**
     * The constructor takes sdk before dnd, unlike this helper's parameters; the defaults describe
     * a healthy API 34 device with DND access and running true.
     */
    private fun state(
        readiness: NotificationReadiness,
        dnd: Boolean = true,
        running: Boolean = true,
        sdk: Int = 34,
    ) = NotificationSettingsUiState(readiness, sdk, dnd, CriticalAlertBypass.ENABLED, running)

    private val healthy = readiness(
        ReadinessItemId.N1 to ReadinessStatus.OK,
        ReadinessItemId.N2 to ReadinessStatus.OK,
        ReadinessItemId.C1 to ReadinessStatus.OK,
        ReadinessItemId.C2 to ReadinessStatus.OK,
        ReadinessItemId.A1 to ReadinessStatus.OK,
    )

    @Test
    fun criticalSummaryLadder() {
        assertEquals(SettingStatus.on(), state(healthy).criticalSummary)
        // Missing DND access outranks everything and reads OFF without a warning.
        val noDnd = state(healthy, dnd = false, running = false).criticalSummary
        assertEquals(StatusLabel.OFF, noDnd.label)
        assertFalse(noDnd.warning)
        assertEquals(SettingStatus.problem(StatusLabel.NEEDS_CONNECTION), state(healthy, running = false).criticalSummary)
        val fullScreenDenied = readiness(
            ReadinessItemId.N1 to ReadinessStatus.OK,
            ReadinessItemId.C2 to ReadinessStatus.PROBLEM,
            ReadinessItemId.A1 to ReadinessStatus.OK,
        )
        // With running also false, the result is NEEDS_FULL_SCREEN and not NEEDS_CONNECTION, so on
        // SDK 34 the full-screen item is checked before the running flag.
        assertEquals(SettingStatus.problem(StatusLabel.NEEDS_FULL_SCREEN), state(fullScreenDenied, running = false).criticalSummary)
        // Before Android 14 the full-screen item is not read at all.
        assertEquals(SettingStatus.problem(StatusLabel.NEEDS_CONNECTION), state(fullScreenDenied, running = false, sdk = 33).criticalSummary)
    }

    @Test
    fun mutedAppShowsBannerAndHidesGroup() {
        // Only N1 is a problem and A1 is OK, with every other id absent: that is enough for the
        // banner, a hidden group, and a call summary of problem OFF.
        val muted = state(readiness(ReadinessItemId.N1 to ReadinessStatus.PROBLEM, ReadinessItemId.A1 to ReadinessStatus.OK))
        assertTrue(muted.showBanner)
        assertFalse(muted.showAppNotificationsGroup)
        assertEquals(SettingStatus.problem(StatusLabel.OFF), muted.callSummary)
    }
}
