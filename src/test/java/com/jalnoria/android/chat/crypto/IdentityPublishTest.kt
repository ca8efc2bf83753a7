/*
 * Checks `publishIdentity` against the identity rig's server, using an in-memory account. Passing
 * `keepInstalledIdentity = true` keeps the installed key, and passing false makes a new one; each
 * published key must match what the server stores. A refused credential must leave no key either
 * locally or on the server.
 */
package com.jalnoria.android.chat.crypto

import com.jalnoria.android.IdentityRig
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import com.jalnoria.android.chat.jobs.SendTestApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Sign-in publishes this device's identity key to the server (as the login step calls it) and keeps it in the user data. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SendTestApp::class)
class IdentityPublishTest {
    private val app = RuntimeEnvironment.getApplication() as SendTestApp
    private val identity = IdentityRig()
    private val credential = identity.credential
    private val account = identity.account

    init {
        // Entries in the app's service map are read by app code that needs an HTTP client; this
        // entry hands it the rig's chat client, so publishing reaches the rig.
        app.services["getHttpClient"] = { identity.chatClient() }
    }

    @After
    fun close() = identity.close()

    /**
     * The key the server currently holds for the account, or null when none was published.
     */
    private fun serverKey(): String? = identity.serverKey()

    @Test
    fun signInPublishesANewIdentityOrKeepsTheInstalledOne() = runBlocking {
        val encryption = EncryptionDataManager(account)
        assertEquals(0, encryption.publishIdentity(credential, keepInstalledIdentity = false).status)
        val first = account.getUserData().aciIdentityPublicKey!!
        // Both sides are compared without trailing '=' padding, so encodings that differ only in
        // padding still match.
        assertEquals(first.trimEnd('='), serverKey()?.trimEnd('='))
        // The generation time is set along with the key, so it must be past zero.
        assertTrue(account.getUserData().aciIdentityKeyGenTime > 0)

        encryption.publishIdentity(credential, keepInstalledIdentity = true)
        assertEquals(first, account.getUserData().aciIdentityPublicKey)
        encryption.publishIdentity(credential, keepInstalledIdentity = false)
        // With `keepInstalledIdentity = false` a new key replaces the first one, and the server
        // then holds the new one.
        assertNotEquals(first, account.getUserData().aciIdentityPublicKey)
        assertEquals(account.getUserData().aciIdentityPublicKey!!.trimEnd('='), serverKey()?.trimEnd('='))
    }

    @Test
    fun aRefusedPublishStoresNoIdentity() {
        // A credential the server does not accept is used; runCatching lets the check below accept
        // either a thrown failure or a nonzero status.
        val refused = runCatching { runBlocking { EncryptionDataManager(account).publishIdentity("Basic bm9ib2R5OnNlY3JldC1wYXNz", false) } }
        assertTrue(refused.isFailure || refused.getOrNull()?.status != 0)
        assertNull(account.getUserData().aciIdentityPublicKey)
        assertNull(serverKey())
    }
}
