/*
 * Exercises NotificationTestDevice on Robolectric's NotificationManager and PowerManager. DND is
 * read from the interruption filter. The wake lock is checked through the latest lock Robolectric
 * recorded.
 */
package com.jalnoria.android.setting.notificationtest

import android.app.Application
import android.app.NotificationManager
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowPowerManager

/** The self-test's view of the device: Do Not Disturb and the wake lock held while the screen is off. */
@RunWith(RobolectricTestRunner::class)
class NotificationTestDeviceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val device = NotificationTestDevice(app)

    @Test
    fun dndIsOnForAnyFilterButAll() {
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        notifications.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL)
        // With INTERRUPTION_FILTER_ALL DND is off, and with priority-only it is on.
        assertFalse(device.isDndOn())
        notifications.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY)
        assertTrue(device.isDndOn())
    }

    @Test
    fun wakeLockIsHeldUntilReleased() {
        // holdWakeLock returns a release function rather than the lock, so the lock itself is
        // taken from the shadow.
        val release = device.holdWakeLock(10_000)
        val lock = ShadowPowerManager.getLatestWakeLock()
        assertTrue(lock.isHeld)
        release()
        assertFalse(lock.isHeld)
    }
}
