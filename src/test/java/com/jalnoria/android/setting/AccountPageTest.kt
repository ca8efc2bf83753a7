/*
 * Registers a user on a NetworkRig server, points the current environment at that server, and
 * stores the account and credential locally with search by custom ID off. It then opens
 * AccountActivity. One test taps the switch, waits until the local flag reads 1, and reads the
 * profile straight from the server with the same Authorization header. The other test taps log
 * out, pauses the activity, confirms, waits until the local account is cleared, and checks the
 * server's token generation for the credential.
 */
package com.jalnoria.android.setting

import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.UrlManager
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The account page: "find me by my custom ID" is written on the server and here; logging out ends the server session and signs out here. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class AccountPageTest {
    /**
     * The server URL is set in the field initializer, so it is in place before signIn and before
     * any activity starts.
     */
    private val rig = NetworkRig().also { UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, it.server.url) }
    private val users = getGlobalServices().userManager
    private lateinit var credential: String

    @Before fun signIn() {
        val (number, auth) = rig.register("Ann", "password1")
        credential = auth
        // Starting from 0 means the switch tap has to turn it on for the wait below to pass.
        users.update { account = number; baseAuth = auth; searchByCustomUid = 0 }
    }

    @After fun tearDown() = rig.close()

    @Test
    fun findMeByCustomIdIsStoredOnTheServerAndHere() {
        val page = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        page.tap(page.getString(com.jalnoria.android.R.string.settings_contact_ID_SWITCH))
        awaitUntil({ page.texts().toString() }) { users.getUserData()?.searchByCustomUid == 1 }
        // The profile request is built by hand on the rig's noHeader client, sending the
        // credential returned by register.
        val profile = rig.noHeader.okHttpClient.newCall(
            Request.Builder().url(rig.server.url + "v3/directory/profile").header("Authorization", credential).build(),
        ).execute().use { JSONObject(it.body!!.string()) }.getJSONObject("data")
        assertEquals(1, profile.getInt("onlySearchCustomUid"))
    }

    @Test
    fun theConfirmedLogoutEndsTheServerSessionAndSignsOut() {
        val controller = Robolectric.buildActivity(AccountActivity::class.java).setup()
        val page = controller.get()
        page.tap(page.getString(R.string.me_logout))
        // Confirmed as the app goes to the background, so the sign-out notifies instead of restarting the process.
        controller.pause()
        page.tap(page.getString(R.string.me_logout_ok))
        awaitUntil({ "${users.getUserData()?.account}" }) { users.getUserData()?.account.isNullOrEmpty() }
        // The !! fails the test if authenticateBasic no longer resolves the credential.
        assertEquals(1, rig.server.store.authenticateBasic(credential)!!.first.tokenGeneration)
    }
}
