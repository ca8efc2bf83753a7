/*
 * Checks the custom-ID flow end to end against a NetworkRig loopback server. The server's URL is
 * written into UrlManager while the test instance is built, before any activity reads it. A user
 * is registered there and signed in locally through userManager. The account page is tapped, and
 * the intent it asks to start is used to build SetCustomIdActivity, so that page gets exactly the
 * extras the account page passed. The result is checked in three places: the page's status text,
 * the local user data, and the server's profile endpoint, queried directly.
 */
package com.jalnoria.android.setting

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.jalnoria.android.R
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.UrlManager
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The custom ID, set from the account page: an invalid one is refused here, a valid one is saved on the server and here. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class CustomIdTest {
    /**
     * The `also` runs during construction, and JUnit makes a new instance for each test, so every
     * test gets its own rig with the URL already set.
     */
    private val rig = NetworkRig().also { UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, it.server.url) }

    @After fun tearDown() = rig.close()

    @Test
    fun aValidCustomIdFromTheAccountPageIsSavedOnTheServerAndHere() {
        // register returns the new account's number and its Authorization credential; writing both
        // into the user manager makes the pages act for that account.
        val (number, credential) = rig.register("Ann", "password1")
        val users = getGlobalServices().userManager
        users.update { account = number; baseAuth = credential }
        val account = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        account.tap(account.getString(R.string.settings_contact_ID))
        // Robolectric does not launch the started activity; nextStartedActivity only hands back
        // the intent the account page asked for.
        val intent = shadowOf(account).nextStartedActivity
        assertEquals(SetCustomIdActivity::class.java.name, intent.component!!.className)

        val page = Robolectric.buildActivity(SetCustomIdActivity::class.java, intent).setup().get()
        // The first node exposing SetText is taken as the ID field; invoking its action replaces
        // the whole text, as typing would.
        val input = page.nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!
        input(AnnotatedString("9lives"))
        idle()
        assertTrue(page.getString(R.string.settings_contact_ID_status_uid_invalid_1) in page.texts())
        input(AnnotatedString("ann_42"))
        page.tap(page.getString(R.string.settings_contact_ID_button_save))
        // awaitUntil runs the main looper for up to 10 seconds until the page finishes, and on
        // timeout the failure message shows the page's texts.
        awaitUntil({ page.texts().toString() }) { page.isFinishing }
        assertEquals("ann_42", users.getUserData()!!.customUid)
        // An explicit Authorization header on noHeader's client reads the server's stored profile
        // rather than the local copy.
        val profile = rig.noHeader.okHttpClient.newCall(Request.Builder().url(rig.server.url + "v3/directory/profile").header("Authorization", credential).build())
            .execute().use { JSONObject(it.body!!.string()) }.getJSONObject("data")
        assertEquals("ann_42", profile.getString("customUid"))
    }
}
