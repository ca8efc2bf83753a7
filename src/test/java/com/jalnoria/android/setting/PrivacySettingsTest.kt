/*
 * Checks the privacy page against a NetworkRig loopback server. A user is registered and signed
 * in, and an identity is published with keepInstalledIdentity = false, so a stored public key
 * exists. The privacy page is then built. The screen-lock row is checked only by the intent it
 * starts. The renew row and its generate control then run a renewal, whose success toast is
 * awaited. After that the stored key must differ from the first one and match the server's copy.
 */
package com.jalnoria.android.setting

import android.view.View
import com.jalnoria.android.R
import com.jalnoria.android.base.storage.user.StorageBoundUserManager
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import com.jalnoria.android.identityKeyOnServer
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.touch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The privacy page: the screen-lock row opens its page, and renewing the identity key there replaces it on the server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class PrivacySettingsTest {
    private val rig = NetworkRig().also { UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, it.server.url) }

    @After fun tearDown() = rig.close()

    @Test
    fun theScreenLockRowOpensItsPageAndRenewingTheIdentityKeyReplacesItOnTheServer() {
        val (number, credential) = rig.register("Ann", "password1")
        val users = getGlobalServices().userManager
        users.update { account = number; baseAuth = credential }
        // runBlocking finishes publishing before the key is read below; the user manager is cast
        // because the EncryptionDataManager constructor takes a StorageBoundUserManager.
        runBlocking { EncryptionDataManager(users as StorageBoundUserManager).publishIdentity(credential, keepInstalledIdentity = false) }
        val first = users.getUserData()!!.aciIdentityPublicKey!!
        val page = Robolectric.buildActivity(PrivacySettingActivity::class.java).setup().get()
        // The rows are Views found by id, hence touch(); tap() searches only Compose semantics
        // nodes.
        page.findViewById<View>(R.id.cl_screen_lock).touch()
        assertEquals(ScreenLockSettingActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)

        page.findViewById<View>(R.id.cl_renew_identity_key).touch()
        // tap() looks through the semantics nodes of all of the page's windows, its dialogs
        // included, so the generate control is found wherever it is shown.
        page.tap(page.getString(com.jalnoria.android.chat.R.string.me_renew_identity_key_generate))
        val done = page.getString(com.jalnoria.android.chat.R.string.operation_successful)
        // The latest toast text is the completion signal, polled for up to 10 seconds.
        awaitUntil({ "${ShadowToast.getTextOfLatestToast()}" }) { ShadowToast.getTextOfLatestToast() == done }
        val renewed = users.getUserData()!!.aciIdentityPublicKey!!
        assertNotEquals(first, renewed)
        // Trailing '=' is trimmed on both sides, so the two strings compare equal whether or not
        // either carries padding.
        assertEquals(renewed.trimEnd('='), rig.identityKeyOnServer(number, credential)!!.trimEnd('='))
    }
}
