/*
 * Checks that deleting an account works end to end against a NetworkRig loopback server. A user is
 * registered and signed in locally, and DeleteAccountActivity gets the last six characters of the
 * account's base58 id as its confirmation text. Delete is tapped, and the dialog is confirmed
 * while the activity is paused. Success is judged twice: the local account becomes null or empty,
 * and a later request with the old credential is refused with 401.
 */
package com.jalnoria.android.setting

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.messageserialization.db.store.formatBase58Id
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.UrlManager
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Deleting the account: the typed id suffix and a confirmation delete it on the server, then this device signs out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class DeleteAccountTest {
    private val rig = NetworkRig().also { UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, it.server.url) }

    @After fun tearDown() = rig.close()

    /**
     * Returns only the HTTP status of an authenticated GET on v1/devices; the body is never read,
     * and `use` closes the response.
     */
    private fun serverAnswers(credential: String) = rig.noHeader.okHttpClient
        .newCall(Request.Builder().url(rig.server.url + "v1/devices").header("Authorization", credential).build()).execute().use { it.code }

    @Test
    fun theConfirmedDeletionRemovesTheAccountOnTheServerAndSignsOut() {
        val (number, credential) = rig.register("Ann", "password1")
        val users = getGlobalServices().userManager
        users.update { account = number; baseAuth = credential }
        val controller = Robolectric.buildActivity(DeleteAccountActivity::class.java).setup()
        val page = controller.get()
        // takeLast(6) never throws: a formatted id shorter than six characters would be typed
        // whole.
        page.nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!
            .invoke(AnnotatedString(formatBase58Id(number, false).takeLast(6)))
        page.tap(page.getString(R.string.me_delete))
        // Confirmed as the app goes to the background, so the sign-out notifies instead of restarting the process.
        controller.pause()
        page.tap(page.getString(R.string.me_delete_dialog_ok))
        // Sign-out clears the stored account off the looper's direct path, so the loop polls until
        // it is null or empty and shows its current value on timeout.
        awaitUntil({ "${users.getUserData()?.account}" }) { users.getUserData()?.account.isNullOrEmpty() }
        // 401 means the server no longer accepts the deleted account's credential.
        assertEquals(401, serverAnswers(credential))
    }
}
