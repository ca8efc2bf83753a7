/*
 * Signs in through LoginViewModel against NetworkRig's server, with every collaborator set by hand
 * in viewModel(): the rig's chat client, an in-memory MemoryAccount that ends up holding the
 * signed-in data, a pending-login store over memory, and NoImport in place of migration. Each test
 * requests a code, then verifies either the code read from the server's store or a wrong one. It
 * waits with await, which runs the main looper until the LiveData holds a result that is not
 * LOADING.
 */
package com.jalnoria.android.login

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import androidx.lifecycle.LiveData
import com.jalnoria.android.base.migration.MigrationImportLauncher
import com.jalnoria.android.base.storage.SecureConfigStore
import com.jalnoria.android.base.storage.schema.GlobalConfigData
import com.jalnoria.android.chat.crypto.MemoryAccount
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import com.jalnoria.android.chat.group.GroupsTestApp
import com.jalnoria.android.login.entry.PendingLoginStore
import com.jalnoria.android.login.repo.LoginRepo
import com.jalnoria.android.login.viewmodel.LoginViewModel
import com.jalnoria.android.network.MemoryStore
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.viewmodel.Resource
import com.jalnoria.android.network.viewmodel.Status
import dagger.Lazy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Sign-in against the chat server replacement: a code to an email, its check, this device signed in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GroupsTestApp::class)
class SignInTest {
    private val rig = NetworkRig()
    /**
     * Starts with no account, no credential and no identity, so everything the tests check comes
     * from the sign-in.
     */
    private val user = MemoryAccount("", withIdentity = false, baseAuth = "")

    @After fun close() = rig.close()

    private fun viewModel() = LoginViewModel().apply {
        (RuntimeEnvironment.getApplication() as GroupsTestApp).let { it.chatClient = rig.chat; it.users = user }
        loginRepo = LoginRepo().also { it.httpClient = rig.chat }
        userManager = user
        encryptionDataManager = Lazy { EncryptionDataManager(user) }
        httpClient = Lazy { rig.chat }
        migrationImportLauncher = NoImport
        pendingLoginStore = PendingLoginStore(SecureConfigStore(MemoryStore(GlobalConfigData())))
        // Throws if used, because signing in a new account must not touch favourites.
        favoriteWriteRepo = Lazy { error("no favourites on a new account") }
    }

    @Test
    fun aCodeSentToAnEmailSignsInANewAccount() {
        val vm = viewModel()
        vm.requestCode("a@x.io", null)
        assertEquals(Status.SUCCESS, await(vm.requestCodeLiveData).status)

        // Uses the code the server recorded for the email; `!!` fails the test if none was sent.
        vm.verifyCode("a@x.io", "", rig.server.store.sentCode("a@x.io")!!)
        val signedIn = await(vm.signInLiveData)
        // On failure, the assert shows the exception's message.
        assertEquals(signedIn.exception?.message, Status.SUCCESS, signedIn.status)
        assertTrue(signedIn.data!!.newAccount)
        val data = user.getUserData()
        assertTrue(data.account!!.startsWith("+"))
        assertTrue(data.baseAuth!!.startsWith("Basic "))
        // The token came with the new credential, and the server took the published identity key.
        assertNotNull(data.microToken)
        assertNotNull(data.aciIdentityPublicKey)
    }

    @Test
    fun aWrongCodeFailsAndSignsNothingIn() {
        val vm = viewModel()
        vm.requestCode(null, "+15550100")
        await(vm.requestCodeLiveData)
        // A code the server never sent; the check fails and no token is stored.
        vm.verifyCode("", "+15550100", "bad-code")
        assertEquals(Status.ERROR, await(vm.verifyCodeLiveData).status)
        assertEquals(null, user.getUserData().microToken)
    }

    /** Runs the main looper until [live] holds a settled result. */
    private fun <T> await(live: LiveData<Resource<T>>): Resource<T> {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            // Robolectric runs queued main-looper work only when the looper is idled, so each
            // round idles it before reading the value.
            shadowOf(Looper.getMainLooper()).idle()
            // A null value or a LOADING one keeps the loop going.
            live.value?.takeIf { it.status != Status.LOADING }?.let { return it }
            // Gives background work time between rounds, up to the 10-second deadline.
            Thread.sleep(20)
        }
        error("no result")
    }

    private object NoImport : MigrationImportLauncher {
        override fun isImportOffered() = false
        override fun isP2pMigrationOffered(context: Context) = false
        /**
         * No import or P2P move is offered, and the device counts as a fresh install target; the
         * calls that would only come with a restore throw.
         */
        override fun isFreshInstallTarget() = true
        override fun createSourceChooserIntent(context: Context, account: String, pendingSignIn: Parcelable?) = Intent()
        override fun createP2pReceiveIntent(context: Context, account: String, sameDevice: Boolean, scanDesktop: Boolean, pendingSignIn: Parcelable?) = Intent()
        override fun parseResult(resultCode: Int, data: Intent?) = error("unused")
        override fun pendingRestoreSignIn() = error("no restore pending")
        override fun markRestoreSignInComplete() = Unit
        override fun markRestoreIdentityPublishFailed() = Unit
    }
}
