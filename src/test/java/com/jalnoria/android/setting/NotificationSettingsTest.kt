/*
 * Checks the choice of what a notification shows, on the notification settings page, backed by a
 * loopback ChatServer. The page is first seen showing name-and-content. The display row's started
 * intent builds the sub-page, where name-only is picked. The test then checks the stored
 * NotificationContentDisplayType value, and that the original page, after a pause and resume,
 * shows the new label. The tear-down stops messaging before the server is closed.
 */
package com.jalnoria.android.setting

import com.jalnoria.android.base.user.NotificationContentDisplayType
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

/** What a notification shows, chosen on its sub-page of the notification settings: saved, and the page shows it on return. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class NotificationSettingsTest {
    private val server = loopbackServer()

    @After fun tearDown() {
        stopMessaging()
        server.close()
    }

    @Test
    fun theContentDisplayChosenOnItsSubPageIsSavedAndShown() {
        val users = getGlobalServices().userManager
        users.update { account = "+10001" }
        val controller = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup()
        val page = controller.get()
        // The current choice appears asynchronously; waiting for the name-and-content label pins
        // the starting value before it is changed.
        awaitUntil({ page.texts().toString() }) { page.getString(R.string.notification_display_name_and_content) in page.texts() }

        page.tap(page.getString(R.string.notification_display))
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(NotificationContentDisplaySettingsActivity::class.java.name, intent.component!!.className)
        val sub = Robolectric.buildActivity(NotificationContentDisplaySettingsActivity::class.java, intent).setup().get()
        sub.tap(sub.getString(R.string.notification_only_name))
        // The sub-page finishes itself after a pick, and the stored value is read only after that.
        awaitUntil({ "still open" }) { sub.isFinishing }
        assertEquals(NotificationContentDisplayType.NAME_ONLY.value, users.getUserData()!!.notificationContentDisplayType)

        // The pause and resume mirror coming back from the sub-page and give the page its chance
        // to refresh before the new label is awaited.
        controller.pause().resume()
        awaitUntil({ page.texts().toString() }) { page.getString(R.string.notification_only_name) in page.texts() }
    }
}
