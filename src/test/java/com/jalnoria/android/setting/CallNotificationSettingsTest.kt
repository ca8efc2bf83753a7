/*
 * Signs in and opens CallNotificationSettingsActivity, then waits until the call notifications
 * title appears. It taps the row tagged TAG_ROW_CALL_CATEGORY and expects the channel notification
 * settings intent for the "CALL" channel. tearDown stops messaging and then closes the loopback
 * server.
 */
package com.jalnoria.android.setting

import android.provider.Settings
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.stopMessaging
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Call notifications: the call row opens the system settings of the call channel. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class CallNotificationSettingsTest {
    private val server = loopbackServer()

    @After fun tearDown() {
        stopMessaging()
        server.close()
    }

    @Test
    fun theCallRowOpensTheCallChannelSettings() {
        getGlobalServices().userManager.update { account = "+10001" }
        val page = Robolectric.buildActivity(CallNotificationSettingsActivity::class.java).setup().get()
        awaitUntil({ page.texts().toString() }) { page.getString(R.string.notification_call_notifications) in page.texts() }
        page.tap(TAG_ROW_CALL_CATEGORY)
        // The intent is awaited rather than read at once, and peek leaves it in place for the next
        // line.
        awaitUntil({ "nothing started" }) { shadowOf(page).peekNextStartedActivity() != null }
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, intent.action)
        assertEquals("CALL", intent.getStringExtra(Settings.EXTRA_CHANNEL_ID))
    }
}
