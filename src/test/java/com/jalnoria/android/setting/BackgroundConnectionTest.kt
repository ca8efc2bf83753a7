/*
 * Grants the notification permission, signs in with auto-start off, and opens
 * BackgroundConnectionSettingsActivity. The first tap is expected to open the battery optimization
 * exemption page, start no service and leave the flag off. After the shadow power manager reports
 * the exemption and the page is paused and resumed, the message service is expected to start and
 * the flag to turn on. A second tap stops the service and turns the flag off.
 */
package com.jalnoria.android.setting

import android.Manifest
import android.content.Context
import android.os.PowerManager
import android.provider.Settings
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.chat.messages.MessageForegroundService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The background connection switch: an unmet requirement sends the user to its system page first; once met, the service runs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class BackgroundConnectionTest {
    private val server = loopbackServer()

    @After fun tearDown() = server.close()

    @Test
    fun theSwitchAsksForTheBatteryExemptionThenStartsAndStopsTheService() {
        val app = RuntimeEnvironment.getApplication()
        // With notifications already allowed, the first tap is expected to lead to the battery
        // exemption page.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val users = getGlobalServices().userManager
        users.update { account = "+10001"; autoStartMessageService = false }
        val controller = Robolectric.buildActivity(BackgroundConnectionSettingsActivity::class.java).setup()
        val page = controller.get()
        val switch = page.getString(com.jalnoria.android.chat.R.string.background_connection)

        page.tap(switch)
        // Reading nextStartedActivity consumes the recorded intent.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(page).nextStartedActivity.action)
        assertNull("nothing starts while a requirement is unmet", shadowOf(app).nextStartedService)
        assertFalse(users.getUserData()!!.autoStartMessageService)

        // Back from the system page with the exemption granted: the switch turns itself on.
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true)
        // Pausing and resuming is how the page sees the user come back from the system page.
        controller.pause().resume()
        idle()
        assertEquals(MessageForegroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertTrue(users.getUserData()!!.autoStartMessageService)

        page.tap(switch)
        // The second tap stops the same service class it started.
        assertEquals(MessageForegroundService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertFalse(users.getUserData()!!.autoStartMessageService)
    }
}
