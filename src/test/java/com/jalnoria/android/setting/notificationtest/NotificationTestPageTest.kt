/*
 * Runs the call self-test end to end on NotificationTestActivity with a loopback server. Setup
 * grants notification permission, signs in a number and creates the notification channels. The
 * test then picks the call test and starts it. It marks the device locked and non-interactive,
 * then broadcasts screen-off. The single posted notification's full-screen intent is launched by
 * hand. The page must then report a pass and the notification must be gone.
 * FullScreenIntentGranted makes canUseFullScreenIntent answer true for this class.
 */
package com.jalnoria.android.setting.notificationtest

import android.Manifest
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.Intent
import android.os.PowerManager
import androidx.datastore.preferences.core.emptyPreferences
import com.jalnoria.android.base.notification.NotificationTestKind
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.util.NotificationChannelManager
import com.jalnoria.android.network.MemoryStore
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.setting.tap
import com.jalnoria.android.setting.texts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNotificationManager

/** The user has let the app show full-screen calls (Android 14's grant, which Robolectric answers no to). */
@Implements(NotificationManager::class)
class FullScreenIntentGranted : ShadowNotificationManager() {
    /**
     * Only this call is replaced. Every other NotificationManager call keeps the stock shadow
     * behaviour.
     */
    @Implementation
    protected fun canUseFullScreenIntent(): Boolean = true
}

/** The call self-test: once the screen is off and locked it posts a call whose full-screen screen, when shown, passes the test. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp", shadows = [FullScreenIntentGranted::class])
class NotificationTestPageTest {
    private val server = loopbackServer()

    @After fun tearDown() = server.close()

    @Test
    fun theCallTestPassesWhenItsFullScreenCallIsShown() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        getGlobalServices().userManager.update { account = "+10001" }
        // On Android 8 and later a notification needs an existing channel, so the channels are
        // created before the page posts the call.
        NotificationChannelManager(app, MemoryStore(emptyPreferences())).ensureChannels()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val page = Robolectric.buildActivity(NotificationTestActivity::class.java).setup().get()
        val start = page.getString(R.string.notification_test_start)

        // The test is picked by its test tag from testButtonTag rather than by its label.
        page.tap(testButtonTag(NotificationTestKind.CALL))
        awaitUntil({ page.texts().toString() }) { page.getString(R.string.notification_test_call_intro) in page.texts() }
        page.tap(start)
        // Lock and non-interactive state are set before the screen-off broadcast, so whatever
        // reacts to it sees an off, locked screen.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsInteractive(false)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        awaitUntil({ page.texts().toString() }) { notifications.allNotifications.isNotEmpty() }

        // single() fails if more than one notification was posted.
        val call = notifications.allNotifications.single()
        // Starts the call screen with the exact intent saved in the notification's full-screen
        // PendingIntent.
        Robolectric.buildActivity(NotificationTestCallActivity::class.java, shadowOf(call.fullScreenIntent).savedIntent).setup()
        val passed = page.getString(R.string.notification_test_passed)
        // startsWith allows more text after the pass string.
        awaitUntil({ page.texts().toString() }) { page.texts().any { it.startsWith(passed) } }
        assertTrue("the call notification is taken down", notifications.allNotifications.isEmpty())
    }
}
