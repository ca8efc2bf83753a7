/*
 * Opens the secure user and app state DataStores through StorageModule on an IO scope and builds
 * StorageBoundUserManagerImpl over them. The first test signs in, checks the credential hash on
 * the signal and reads everything back through a fresh manager. It then calls clearAll: the
 * account is gone, the preference returns to 0, setup stays finished and MIGRATION_VERSION is
 * untouched. The second test shows commitStrict failing for an account other than the signed-in
 * one and persisting for the signed-in one.
 */
package com.jalnoria.android.base.storage

import androidx.datastore.preferences.core.edit
import com.google.gson.Gson
import com.jalnoria.android.base.migration.pause.MigrationPauseScope
import com.jalnoria.android.base.storage.di.StorageModule
import com.jalnoria.android.base.storage.user.CredentialChangeSignal
import com.jalnoria.android.base.storage.user.StorageBoundUserManagerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Sign-in state kept by the user manager in the module's DataStores, through logout. */
@RunWith(RobolectricTestRunner::class)
// The app's own graph opens these DataStore files at start; this test opens them itself.
@Config(application = android.app.Application::class)
class UserStorageTest {
    private val context = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val secureUser = StorageModule.provideSecureUserDataStore(context, scope)
    private val appState = StorageModule.provideAppStateDataStore(context, scope)
    private val signal = CredentialChangeSignal()

    /**
     * Defaults to the shared signal so the first manager's hash can be checked. A restart passes a
     * new signal, so nothing it publishes reaches the shared one.
     */
    private fun manager(credentialSignal: CredentialChangeSignal = signal) =
        StorageBoundUserManagerImpl(secureUser, appState, context, Gson(), credentialSignal)

    @Test
    fun signInSurvivesRestartAndLogoutClearsIt() = runBlocking {
        // Set before sign-in so the check after clearAll shows logout leaves this key alone.
        appState.edit { it[AppStateKeys.MIGRATION_VERSION] = 3 }
        manager().update(true) {
            account = "alice"
            baseAuth = "secret"
            globalNotification = 2
        }
        // The signal carries a hash of baseAuth made by MigrationPauseScope, not the raw value.
        assertEquals(MigrationPauseScope.credentialHash("secret"), signal.credentialHash.value)

        // A new process reads the same stores: credentials from the secure store, the preference
        // from the app state store.
        val restarted = manager(CredentialChangeSignal())
        val user = restarted.userData!!
        assertEquals("alice", user.account)
        assertEquals("secret", user.baseAuth)
        assertEquals(2, user.globalNotification)
        // The notification preference is not part of the secure store's account data; it comes
        // from the app state store.
        assertFalse(secureUser.data.first().accountInfoString.contains("globalNotification"))

        restarted.clearAll()
        assertNull(restarted.userData!!.account)
        assertEquals(0, restarted.userData!!.globalNotification)
        assertTrue(secureUser.data.first().isSetupFinished)
        assertEquals(3, appState.data.first()[AppStateKeys.MIGRATION_VERSION])
    }

    @Test
    fun strictCommitOnlyAppliesToTheSignedInAccount() = runBlocking {
        val users = manager()
        users.update(true) { account = "alice" }
        // bob is not the signed-in account, so the commit throws and runCatching keeps the
        // failure.
        val refused = runCatching { users.commitStrict("bob") { customUid = "x" } }
        assertTrue(refused.isFailure)
        // The refused commit left no trace.
        assertNull(users.userData!!.customUid)

        users.commitStrict("alice") { customUid = "a1" }
        // A new manager reads a1, so the strict commit reached the store.
        assertEquals("a1", manager(CredentialChangeSignal()).userData!!.customUid)
    }
}
