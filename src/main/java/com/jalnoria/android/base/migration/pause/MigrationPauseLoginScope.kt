package com.jalnoria.android.base.migration.pause

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.user.CredentialChangeSignal
import com.jalnoria.android.base.user.UserData
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.EnvironmentHelper

import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Bridges a durable pause to the account/credential scope of the device's current login.
 */
@Singleton
class MigrationPauseLoginScope @Inject constructor(
    private val userManager: UserManager,
    private val environmentHelper: EnvironmentHelper,
    private val pause: MigrationMessagePause,
    private val credentialSignal: CredentialChangeSignal,
    private val heldSends: HeldSendJobs,
) {
    private val watching = AtomicBoolean(false)

    /**
     * Re-checks the pause against the current login whenever a credential is installed.
     * Only the first call starts watching.
     */
    fun watchCredentialChanges(scope: CoroutineScope) {
        // compareAndSet lets exactly one caller launch the collector, even when calls race; later
        // calls and their scopes are ignored.
        if (watching.compareAndSet(false, true).not()) return
        scope.launch {
            credentialSignal.credentialHash
                .filterNotNull()
                .collect { discardIfOutOfScope("credential_installed") }
        }
    }

    /** Returns the scope of the signed-in user, or null when no concrete user is installed. */
    fun current(): Scope? = userManager.userData?.let { scopeOf(it) }

    /**
     * Reconciles a pause against the current login. When the login no longer matches the pause,
     * held sends are dropped and the pause is cleared or discarded for the current scope.
     */
    suspend fun discardIfOutOfScope(trigger: String) {
        // With no pause and no stored record there is nothing to reconcile.
        if (pause.state is MessagingPauseState.Paused || pause.hasRecord) {
            val data = userManager.userData
            // User data that is not yet loaded is not treated as signed out, so the pause survives
            // until a user is known.
            if (data == null) {
                L.w { "[MigrationPause] event=scope_check_skipped trigger=$trigger reason=user_not_loaded" }
                return
            }

            val scope = scopeOf(data)
            val current = pause.record
            val hasRecord = pause.hasRecord
            // A stored record that cannot be read is kept while signed in; when signed out it
            // falls through and is cleared.
            if (scope != null && hasRecord && current == null) {
                L.w { "[MigrationPause] event=scope_check_kept trigger=$trigger reason=corrupt_record" }
                return
            }
            // Switched means signed out, no readable record, or a record from another account or
            // credential.
            val switched = scope == null ||
                current == null ||
                !current.matchesScope(scope.accountScope, scope.credentialHash)
            // The login no longer matches the paused record: drop the sends held by the pause.
            if (switched && pause.state is MessagingPauseState.Paused) {
                heldSends.dropAll("login_changed", scope?.credentialHash)
            }

            // Signed out: release the pause entirely.
            if (scope == null) {
                pause.clear(null, "signed_out")
                return
            }
            pause.discardIfOutOfScope(scope.accountScope, scope.credentialHash)
        }
    }

    /**
     * A null or blank account or baseAuth yields null, which callers treat as signed out.
     */
    private fun scopeOf(user: UserData): Scope? {
        val account = user.account?.takeIf { it.isNotBlank() } ?: return null
        val baseAuth = user.baseAuth?.takeIf { it.isNotBlank() } ?: return null
        return Scope(
            accountScope = MigrationPauseScope.accountScope(
                environmentHelper.getCurrentEnvironment(),
                account,
            ),
            credentialHash = MigrationPauseScope.credentialHash(baseAuth),
        )
    }

    data class Scope(
        val accountScope: String,
        val credentialHash: String,
    )
}
