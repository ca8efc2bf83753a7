/*
 * Brings up IndexActivity, or AccountActivity, against a NetworkRig server before each test. The
 * account is registered, notifications are allowed and messaging is set to start automatically.
 * Each startup prompt is then checked in turn: notifications switched off, the background
 * connection page, full-screen calls, a newer build and device activation. Prompt state is read
 * back from StartupPromptStore and InactiveDeviceNotifier. Where a tap leads is read from the
 * activity or service Robolectric recorded as started. Most tests grant full-screen intents
 * through FullScreenIntentGranted; only the full-screen test keeps Robolectric's default refusal.
 * InactiveDeviceNotifier is process-wide, so the activation tests clear it and hand back any shown
 * mark that earlier tests left.
 */
package com.jalnoria.android.startup.prompt

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import com.google.gson.Gson
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.app.TempTalkApplication
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.utils.PackageUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.messages.MessageForegroundService
import com.jalnoria.android.forgetEarlierWaitDialog
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.setting.AccountActivity
import com.jalnoria.android.setting.BackgroundConnectionSettingsActivity
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.idle
import com.jalnoria.android.setting.notificationtest.FullScreenIntentGranted
import com.jalnoria.android.setting.tap
import com.jalnoria.android.setting.texts
import com.jalnoria.android.base.session.InactiveDeviceNotifier
import com.jalnoria.android.stopMessaging
import java.util.Base64
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The startup prompts as home shows them, one a foreground session, under the app's own component
 * against the server stand-in: each prompt's offer and where its action leads, and the backoff
 * that keeps a declined one away.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class HomePromptsTest {
    private val rig = NetworkRig().also { UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, it.server.url) }
    private val app = RuntimeEnvironment.getApplication() as TempTalkApplication

    @Before fun signIn() {
        forgetEarlierWaitDialog()
        val (number, credential) = rig.register("Ann", "password1")
        // autoStartMessageService starts on. The background connection test turns it off.
        app.userManager.update { account = number; baseAuth = credential; autoStartMessageService = true }
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After fun tearDown() {
        stopMessaging()
        rig.close()
    }

    /**
     * Falls back to an empty name, so prompt texts can still be formatted.
     */
    private fun appName() = PackageUtil.getAppName().orEmpty()

    /** What [from] started, waiting for it. */
    private fun awaitStarted(from: Activity): Intent {
        // nextStartedActivity hands out each recorded intent once, so the first non-null result is
        // kept and returned.
        var started: Intent? = null
        awaitUntil({ "nothing started" }) { started = shadowOf(from).nextStartedActivity; started != null }
        return started!!
    }

    @Test
    @Config(shadows = [FullScreenIntentGranted::class])
    fun notificationsSwitchedOffAreAskedForOnceThenNotForADayAfterIgnore() {
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val screen = Robolectric.buildActivity(IndexActivity::class.java).setup()
        val home = screen.get()
        val ask = home.getString(R.string.notification_no_permission_tip1, appName())
        awaitUntil({ home.texts().toString() }) { ask in home.texts() }

        home.tap(home.getString(R.string.notification_ignore))
        val store = StartupPromptStore(app.appStateDataStore, Gson())
        // Reads the notifications prompt's record from the store on every call, so the wait sees
        // fresh data.
        val record = { runBlocking { store.read()[PromptId.NOTIFICATIONS] } }
        awaitUntil({ "${record()}" }) { record()?.declines == 1 }
        // 23 × 3,600,000 ms is 23 hours from now, and the prompt must still be snoozed after one
        // decline.
        assertTrue(PromptBackoffPolicy.isSnoozed(record()!!, System.currentTimeMillis() + 23 * 3_600_000L))

        // The next foreground session finds it snoozed: no prompt.
        screen.pause().stop()
        // Restarting the same activity gives a new foreground session.
        screen.start().resume()
        // Repeated idling and sleeping gives the prompt logic time to run before its absence is
        // asserted.
        repeat(40) { idle(100); Thread.sleep(25) }
        assertFalse(ask in home.texts())
    }

    @Test
    @Config(shadows = [FullScreenIntentGranted::class])
    fun withoutFcmHomeStartsTheAppsOwnConnectionService() {
        Robolectric.buildActivity(IndexActivity::class.java).setup()
        val started = mutableListOf<String?>()
        awaitUntil({ "started $started" }) {
            // Each round drains every recorded service start, because nextStartedService consumes
            // them, and the class names accumulate across rounds.
            generateSequence { shadowOf(app).nextStartedService }.forEach { started += it.component?.className }
            MessageForegroundService::class.java.name in started
        }
    }

    @Test
    @Config(shadows = [FullScreenIntentGranted::class])
    fun withoutFcmAndTheServiceSwitchedOffTheBackgroundConnectionPageIsOffered() {
        // With the service switched off, home offers the settings page instead of starting the
        // service.
        app.userManager.update { autoStartMessageService = false }
        val home = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        val offer = home.getString(R.string.background_connection_prompt_delay)
        awaitUntil({ home.texts().toString() }) { offer in home.texts() }
        home.tap(home.getString(R.string.notification_go_to_settings))
        assertEquals(BackgroundConnectionSettingsActivity::class.java.name, awaitStarted(home).component!!.className)
    }

    @Test
    fun fullScreenCallsNotAllowedAreOfferedTheirSystemPage() {
        val home = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        // This string comes from the call module's resources.
        val offer = home.getString(com.jalnoria.android.call.R.string.notification_prompt_full_screen, appName())
        awaitUntil({ home.texts().toString() }) { offer in home.texts() }
        home.tap(home.getString(R.string.notification_go_to_settings))
        // Without FullScreenIntentGranted full-screen intents are refused, so the prompt leads to
        // the system's full-screen intent settings action.
        assertEquals("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT", awaitStarted(home).action)
    }

    @Test
    @Config(shadows = [FullScreenIntentGranted::class])
    fun aNewerBuildIsOfferedOnHomeAndItsUpdateOpensTheStore() {
        // A release without force on the fdroid channel.
        rig.server.store.release("fdroid", "99.0", notes = "Faster sync")
        val home = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        awaitUntil({ home.texts().toString() }) { "99.0\nFaster sync" in home.texts() }
        home.tap(home.getString(com.jalnoria.android.R.string.status_upgrade_button_install))
        assertEquals("org.fdroid.fdroid", awaitStarted(home).`package`)
    }

    @Test
    @Config(shadows = [FullScreenIntentGranted::class])
    fun anInactiveDeviceIsAskedToActivateAndTheServerActivatesIt() {
        // This install signs in as a further device of Ann's account, not active yet.
        val (number, credential) = app.userManager.getUserData()!!.let { it.account!! to it.baseAuth!! }
        // Registers a further device for the same account at v1/devices with the account's
        // credential, and keeps data.deviceId from the response.
        val body = """{"password":"phone-pass-1","name":"phone"}""".toRequestBody("application/json".toMediaType())
        val device = rig.noHeader.okHttpClient.newCall(
            Request.Builder().url(rig.server.url + "v1/devices").header("Authorization", credential).post(body).build(),
        ).execute().use { JSONObject(it.body!!.string()).getJSONObject("data").getInt("deviceId") }
        // Basic auth for "number.deviceId" with the device's password makes the app act as the
        // new, inactive device.
        app.userManager.update { baseAuth = "Basic " + Base64.getEncoder().encodeToString("$number.$device:phone-pass-1".toByteArray()) }
        // The notifier is process-wide: an earlier test may have left it raised or its dialog marked shown.
        InactiveDeviceNotifier.clear()
        InactiveDeviceNotifier.onDialogDismissed()

        val screen = Robolectric.buildActivity(IndexActivity::class.java).setup()
        val home = screen.get()
        // pending turns true once the connection finds the device inactive.
        awaitUntil({ "not raised" }) { InactiveDeviceNotifier.pending.value }
        // The apps of earlier tests in this JVM watch the same notifier and may have marked it shown on their own screens.
        InactiveDeviceNotifier.onDialogDismissed()
        // Pausing and resuming makes home look at the notifier again now that the shown mark was
        // handed back.
        screen.pause().resume()
        val ask = home.getString(R.string.activate_device_tips)
        awaitUntil({ home.texts().toString() }) { ask in home.texts() }
        // Success shows in three ways: the prompt closes, the success toast appears and pending is
        // cleared.
        home.tap(home.getString(R.string.activate_device))
        awaitUntil({ home.texts().toString() }) { ask !in home.texts() }
        assertEquals(home.getString(R.string.activate_device_success), ShadowToast.getTextOfLatestToast())
        assertFalse(InactiveDeviceNotifier.pending.value)
    }

    /** The connection finds this device inactive; once the apps of earlier tests in this JVM have seen it, the prompt's shown mark they may hold for their screens is handed back. */
    private fun raiseInactive() {
        InactiveDeviceNotifier.raise()
        // Twenty rounds of idling let every app watching the notifier react before the mark is
        // handed back.
        repeat(20) { idle(50); Thread.sleep(20) }
        InactiveDeviceNotifier.onDialogDismissed()
    }

    @Test
    @Config(shadows = [FullScreenIntentGranted::class])
    fun anActivatePromptOnASecondScreenStillClosesAfterTheFirstScreenEnds() {
        // Starts with no inactive state left by earlier tests.
        InactiveDeviceNotifier.clear()
        val first = Robolectric.buildActivity(AccountActivity::class.java).setup()
        val page = first.get()
        val ask = page.getString(R.string.activate_device_tips)
        raiseInactive()
        // Pause and resume makes the page pick up the raised state.
        first.pause().resume()
        awaitUntil({ page.texts().toString() }) { ask in page.texts() }
        page.tap(page.getString(R.string.activate_device))
        awaitUntil({ page.texts().toString() }) { ask !in page.texts() }

        // Found inactive again while a second screen comes to the front; then the first screen ends.
        first.pause().stop()
        raiseInactive()
        // The second page is set up while the first is stopped, so the second is in front when the
        // prompt returns.
        val second = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        awaitUntil({ second.texts().toString() }) { ask in second.texts() }
        // Ending the first screen must not strand the second screen's prompt, which the tap below
        // must still close.
        first.destroy()
        second.tap(second.getString(R.string.activate_device))
        awaitUntil({ second.texts().toString() }) { ask !in second.texts() }
    }
}
