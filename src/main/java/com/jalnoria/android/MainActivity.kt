package com.jalnoria.android

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.app.startup.LocalTokenVerifier
import com.jalnoria.android.app.startup.needsIdentityKeyRelogin
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.user.LogoutManager
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.login.LoginActivity
import com.jalnoria.android.login.entry.PendingLoginStore
import com.jalnoria.android.migration.v2.handoff.HandoffState
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffEntryActivity
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffGate
import com.jalnoria.android.migration.v2.handoff.MigrationStatusClient
import com.jalnoria.android.migration.v2.login.PostRestoreWarmUp
import com.jalnoria.android.migration.v2.login.PostRestoreWarmUpPage
import com.jalnoria.android.migration.v2.restore.RestoreFlagStore
import com.jalnoria.android.network.auth.AuthTokenProvider
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The launcher: decides where the app opens and finishes.
 *
 * - a usable session → home ([IndexActivity]), after the post-restore warm-up when a restore
 *   just completed for this account;
 * - a session whose identity key is gone → signed out (data kept) and sent to sign in;
 * - no session, with a verified sign-in held from an interrupted switch → sign in, continuing it;
 * - no session on a pristine install whose peer app holds a ready account → the migration hand-off;
 * - otherwise → sign in.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject lateinit var userManager: UserManager
    @Inject lateinit var logoutManager: LogoutManager
    @Inject lateinit var authTokenProvider: AuthTokenProvider
    @Inject lateinit var handoffGate: MigrationHandoffGate
    @Inject lateinit var statusClient: MigrationStatusClient
    @Inject lateinit var pendingLoginStore: PendingLoginStore
    @Inject lateinit var postRestoreWarmUp: PostRestoreWarmUp

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A relaunch from the task switcher while home is already below just resumes it.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action == Intent.ACTION_MAIN) {
            finish()
            return
        }
        lifecycleScope.launch { startActivity(route()); finish() }
    }

    private suspend fun route(): Intent {
        val userData = userManager.getUserData()
        val account = userData?.account.orEmpty()
        val signedIn = LocalTokenVerifier.isLocalTokenValid(
            userData?.baseAuth, userData?.account, authTokenProvider.peek(), false,
        )
        if (signedIn && needsIdentityKeyRelogin(userData)) {
            L.w { "[Launch] identity key missing, signing in again" }
            logoutManager.doLogoutWithoutRemoveData()
            return Intent(this, LoginActivity::class.java)
        }
        if (signedIn) {
            val flags = RestoreFlagStore(this)
            if (flags.consumeCompleted() || flags.consumeSigningInFor(account)) {
                setContent { JalnoriaTheme { PostRestoreWarmUpPage() } }
                postRestoreWarmUp.run()
            }
            return Intent(this, IndexActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        val pending = pendingLoginStore.consume()
        if (pending != null) {
            L.i { "[Launch] continuing a held sign-in" }
            return Intent(this, LoginActivity::class.java).putExtra(LoginActivity.EXTRA_PENDING_SIGN_IN, pending)
        }
        if (handoffGate.canReceive()) {
            val peer = statusClient.queryStatus()
            if (peer is MigrationStatusClient.PeerStatusReply.Ok && peer.state == HandoffState.READY) {
                return MigrationHandoffEntryActivity.createIntent(this)
            }
        }
        return Intent(this, LoginActivity::class.java)
    }
}
