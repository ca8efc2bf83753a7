/*
 * Signs in, opens CriticalAlertSettingsActivity, and waits until the page shows that Do Not
 * Disturb access is denied. Tapping the access row must start a for-result request for the
 * notification policy access detail settings. The shadow notification manager then grants access
 * and the result is delivered back. The page must then show access granted and the background
 * connection prompt, and its enable button must start BackgroundConnectionSettingsActivity.
 */
package com.jalnoria.android.setting

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.chat.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Critical alerts: the page asks for Do Not Disturb access, and once it is granted offers background connection. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class CriticalAlertSettingsTest {
    private val server = loopbackServer()

    @After fun tearDown() = server.close()

    @Test
    fun grantingDndAccessLeadsToTheBackgroundConnectionOffer() {
        getGlobalServices().userManager.update { account = "+10001" }
        val page = Robolectric.buildActivity(CriticalAlertSettingsActivity::class.java).setup().get()
        awaitUntil({ page.texts().toString() }) { page.getString(R.string.notification_dnd_access_denied) in page.texts() }

        page.tap(TAG_ROW_DND_ACCESS)
        val request = shadowOf(page).nextStartedActivityForResult
        // The action is compared as a literal string.
        assertEquals("android.settings.NOTIFICATION_POLICY_ACCESS_DETAIL_SETTINGS", request.intent.action)
        val app = RuntimeEnvironment.getApplication()
        // Access is granted before the result is delivered, so the page finds it granted when it
        // handles the result.
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationPolicyAccessGranted(true)
        // RESULT_OK is delivered with no data.
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, null)
        awaitUntil({ page.texts().toString() }) { page.getString(R.string.background_connection_prompt_critical) in page.texts() }
        assertTrue(page.getString(R.string.notification_dnd_access_granted) in page.texts())

        page.tap(page.getString(R.string.critical_alert_enable_background_connection))
        assertEquals(BackgroundConnectionSettingsActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
