/*
 * Runs the update check against a NetworkRig server, with an account signed in before every test.
 * checkForUpdate taps the About page's check button. The result comes back as a toast when nothing
 * newer exists, or as version and notes text when the server's store holds a release. At start,
 * IndexActivity finds a forced release by itself and shows it without a cancel button. Both
 * install buttons are judged by the package of the activity they start.
 */
package com.jalnoria.android.setting

import com.jalnoria.android.IndexActivity
import com.jalnoria.android.R
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.stopMessaging
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The update check: on the About page, with no newer build on the server it says so and a newer one is offered and handed
 * to the store; at start, a forced update blocks the home screen with a dialog that only hands it to the store.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class UpdateCheckTest {
    /**
     * Points the app's server setting at this test's rig. A new rig is built per test instance.
     */
    private val rig = NetworkRig().also { UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, it.server.url) }

    @Before fun signIn() {
        val (number, credential) = rig.register("Ann", "password1")
        // The registered number and credential become the signed-in account of the global user
        // manager, which the activities read.
        getGlobalServices().userManager.update { account = number; baseAuth = credential }
    }

    @After fun tearDown() {
        // stopMessaging runs before the rig closes.
        stopMessaging()
        rig.close()
    }

    /**
     * Builds and sets up the About page, then taps the check button by its string resource and
     * returns the page for reading results.
     */
    private fun checkForUpdate() = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        .also { it.tap(it.getString(R.string.settings_check_new_version)) }

    @Test
    fun withoutANewerBuildThePageSaysItIsUpToDate() {
        val page = checkForUpdate()
        val latest = page.getString(R.string.settings_version_is_latest)
        awaitUntil({ "${ShadowToast.getTextOfLatestToast()}" }) { ShadowToast.getTextOfLatestToast() == latest }
    }

    @Test
    fun aNewerBuildIsOfferedAndItsUpdateOpensTheStore() {
        // Released on the channel the environment reports, so this build's check finds it.
        rig.server.store.release(EnvironmentHelper().channelName, "99.0", notes = "Faster sync")
        val page = checkForUpdate()
        // The version and the notes show as one text joined by a newline.
        awaitUntil({ page.texts().toString() }) { "99.0\nFaster sync" in page.texts() }
        page.tap(page.getString(R.string.status_upgrade_button_install))
        assertEquals("org.fdroid.fdroid", shadowOf(page).nextStartedActivity.`package`)
    }

    @Test
    fun aForcedUpdateFoundAtStartBlocksTheHomeScreenUntilHandedToTheStore() {
        // Released on the "fdroid" channel by name, with force set.
        rig.server.store.release("fdroid", "99.0", force = true, notes = "Required fix")
        val home = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        awaitUntil({ home.texts().toString() }) { "99.0\nRequired fix" in home.texts() }
        // A forced update shows no cancel button.
        assertFalse(home.getString(R.string.status_upgrade_button_cancle) in home.texts())
        home.tap(home.getString(R.string.status_upgrade_button_install))
        assertEquals("org.fdroid.fdroid", shadowOf(home).nextStartedActivity.`package`)
        // After the store opens, the dialog is still shown, so the home screen stays blocked.
        assertTrue("99.0\nRequired fix" in home.texts())
    }
}
