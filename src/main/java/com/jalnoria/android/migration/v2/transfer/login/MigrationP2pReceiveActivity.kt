package com.jalnoria.android.migration.v2.transfer.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.IntentCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoria.android.R
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.MigrationImportLauncher
import com.jalnoria.android.base.migration.PeerApps
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.invite.ScanActivity
import com.jalnoria.android.login.LoginActivity
import com.jalnoria.android.login.entry.PendingLoginStore
import com.jalnoria.android.login.viewmodel.LoginViewModel
import com.jalnoria.android.login.viewmodel.SignInTransportFailure
import com.jalnoria.android.migration.model.RestorePhase
import com.jalnoria.android.migration.ui.MigrationLinks
import com.jalnoria.android.migration.v2.restore.RestoreFlagStore
import com.jalnoria.android.migration.v2.transfer.MigrationTransferService
import com.jalnoria.android.migration.v2.transfer.MigrationTransferStateHolder
import com.jalnoria.android.migration.v2.transfer.TransferState
import com.jalnoria.android.network.viewmodel.Status
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hosts the receive side of the peer-to-peer migration as its own activity, so it sits on the
 * back stack of whatever page opened it. It finishes with a result code the caller acts on.
 */
@AndroidEntryPoint
internal class MigrationP2pReceiveActivity : Hilt_MigrationP2pReceiveActivity() {

    private val sameDevice: Boolean by lazy { intent.getBooleanExtra("extra_same_device", false) }

    private val scanDesktop: Boolean by lazy { intent.getBooleanExtra("extra_scan_desktop", false) }

    // Set when the receive was started for a credential handoff; changes how the page is left.
    private val credentialHandoff: Boolean by lazy { intent.getBooleanExtra("extra_credential_handoff", false) }

    private var heldSignIn: LoginViewModel.PendingSignIn? = null

    /**
     * The stash clear started after a successful sign-in. [finishPromotedSignIn] waits for it
     * before restarting.
     */
    private var pendingLoginCleanup: Job? = null

    /**
     * Compose state, so PromotedPages recomposes on each sign-in step.
     */
    private var promotedSignIn by mutableStateOf<PromotedSignIn>(PromotedSignIn.Idle)

    /**
     * Set by [restartApp], so that [onDestroy] does not cancel the receiver of a credential
     * handoff that is restarting into the account.
     */
    private var handoffActivated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A credential handoff does not need an account. Any other entry does.
        if (!credentialHandoff && intent.getStringExtra(EXTRA_ACCOUNT).isNullOrEmpty()) {
            // Without an account there is nothing to resume, so finish.
            L.w { "[MigrationV2][P2P][Rx] opened without an account — nothing to resume, finishing" }
            finish()
            return
        }

        // No screenshots of the pairing page, and the screen stays on during the receive.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Registered before the content is set, bound to this activity's lifecycle, so sign-in
        // results reach promotedSignIn.
        observeSignIn()

        val composeView = ComposeView(this)
        composeView.setContent {
            JalnoriaTheme {
                val state by viewModel.state.collectAsState()
                // Result code the page finishes with once it is skipped.
                val terminalResult = if (state == MigrationP2pReceiveState.Skipped) 1002 else null
                LaunchedEffect(terminalResult) {
                    if (terminalResult == null) return@LaunchedEffect
                    when {
                        // A credential handoff goes on to the ordinary sign-in.
                        terminalResult == 1002 && credentialHandoff -> openLogin()

                        terminalResult != 1002 -> finishWith(terminalResult)

                        // If a promote already reached disk, leaving cold-starts instead of
                        // finishing with the skip result.
                        promotedOnDisk() -> {
                            L.w { "[MigrationV2][P2P][Rx] leaving after a promoted import → cold start instead of the in-process login" }
                            restartApp()
                        }

                        else -> finishWith(terminalResult)
                    }
                }
                // Activated: the imported session comes up on a cold start.
                val activated = state == MigrationP2pReceiveState.Activated
                LaunchedEffect(activated) {
                    if (activated) restartApp()
                }
                // Committed but unconfirmed: cold start so the boot path finishes the import.
                val committedUnconfirmed = state == MigrationP2pReceiveState.CommittedUnconfirmed
                LaunchedEffect(committedUnconfirmed) {
                    if (committedUnconfirmed) {
                        L.w { "[MigrationV2][P2P][Rx] import committed; tail unconfirmed — cold start to finish it" }
                        restartApp()
                    }
                }
                // Promoted outside a credential handoff: this page finishes the sign-in.
                val promoted = state == MigrationP2pReceiveState.Promoted && !credentialHandoff
                LaunchedEffect(promoted) {
                    // Idle keeps this to one sign-in per page lifetime, not one per composition.
                    if (promoted && promotedSignIn == PromotedSignIn.Idle) signInAfterPromote()
                }
                when {
                    // Nothing is drawn while the effect finishes or restarts, so the receive
                    // screen does not flash back.
                    terminalResult != null -> Unit
                    // Callbacks, in order: restart once signed in, retry the sign-in, and leave
                    // with result 1001.
                    promoted -> PromotedPages(promotedSignIn, ::finishPromotedSignIn, ::signInAfterPromote) {
                        finishWith(1001)
                    }
                    else -> MigrationP2pReceiveScreen(
                        state = state,
                        onIntent = viewModel::onIntent,
                        sameDevice = sameDevice,
                    )
                }
            }
        }
        setContentView(composeView)

        lifecycleScope.launch {
            // Effects are handled only while the page is started, so the scanner and peer app are
            // launched only from a visible page.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effects.collect { effect ->
                    when (effect) {
                        is MigrationP2pReceiveEffect.LaunchLegacySender -> launchLegacySender(effect.rawPayload)
                        MigrationP2pReceiveEffect.LaunchScanner -> launchScan()
                        is MigrationP2pReceiveEffect.Toast -> ToastUtil.show(effect.msg)
                        MigrationP2pReceiveEffect.OpenUpdatePage -> MigrationLinks.openDownloadPage(this@MigrationP2pReceiveActivity)
                    }
                }
            }
        }

        // Start is sent only on first creation. A recreated activity gets the same view model back
        // and does not start the receive a second time.
        if (savedInstanceState == null) {
            viewModel.onIntent(MigrationP2pReceiveIntent.Start)
        }
    }

    /**
     * Lazy, so it is built on first use inside setContent, after the account check. A credential
     * handoff may carry no account, in which case the view model gets an empty string. The factory
     * runs only when the provider has no instance yet.
     */
    private val viewModel: MigrationP2pReceiveViewModel by lazy {
        val account = intent.getStringExtra(EXTRA_ACCOUNT).orEmpty()
        ViewModelProvider(this, object : ViewModelProvider.NewInstanceFactory() {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MigrationP2pReceiveViewModel(
                    applicationContext,
                    account,
                    sameDevice,
                    credentialHandoff,
                    scanDesktop,
                ) as T
            }
        }).get(MigrationP2pReceiveViewModel::class.java)
    }

    /**
     * Registered in a property initializer so registration happens before the activity is started,
     * as the result API requires.
     */
    private val legacyHandoff = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        if (activityResult.resultCode != Activity.RESULT_OK) {
            L.w { "[MigrationV2][P2P][Rx] same-device handoff refused or failed resultCode=${activityResult.resultCode}" }
            // A refused handoff only shows a toast. The receive state is left unchanged, so the
            // user can try again.
            ToastUtil.show(getString(R.string.migration_p2p_receive_legacy_open_failed))
        }
    }

    private fun launchLegacySender(rawPayload: String) {
        val intent = Intent("com.jalnoria.android.migration.HANDOFF_SEND")
            .setClassName(
                PeerApps.peerPackage(this),
                "com.jalnoria.android.migration.v2.transfer.handoff.MigrationHandoffActivity",
            )
            .putExtra("extra_qr_payload", rawPayload)
            .putExtra(
                "extra_credential_handoff",
                credentialHandoff,
            )
        // Launching throws when the peer app or its handoff activity is missing. That case is
        // reported with a toast and does not crash the page.
        runCatching { legacyHandoff.launch(intent) }
            .onFailure { e ->
                L.w { "[MigrationV2][P2P][Rx] could not start the old app's handoff: ${e.message}" }
                ToastUtil.show(getString(R.string.migration_p2p_receive_legacy_open_failed))
            }
    }

    /** Leaves the receive flow for the ordinary sign-in. */
    private fun openLogin() {
        L.i { "[MigrationV2][Handoff] leaving the receive flow for the ordinary sign-in" }
        startActivity(Intent(this, LoginActivity::class.java))
        // Finishing here, with a credential handoff and no restart, makes onDestroy cancel the
        // receiver.
        finish()
    }

    private fun launchScan() {
        // The scanner in its migration style, handing the scanned payload back as a result.
        val intent = Intent(this, ScanActivity::class.java).apply {
            putExtra("extra_return_result", true)
            putExtra("extra_title", getString(R.string.migration_r2_scan_title))
            putExtra("extra_migration_style", true)
            putExtra("extra_hint", getString(R.string.migration_r2_scan_body))
            putExtra(
                "extra_hint_secondary",
                getString(R.string.migration_r2_network),
            )
        }
        runCatching { scanLauncher.launch(intent) }
            .onFailure { e ->
                L.w { "[MigrationV2][P2P][Rx] scan launch failed: ${e.stackTraceToString()}" }
                ToastUtil.show(getString(R.string.migration_p2p_send_scanner_unavailable))
            }
    }

    private val scanLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        val payload = activityResult.data?.getStringExtra("extra_scan_result")
        // A RESULT_OK with no payload is treated the same as a cancel.
        if (activityResult.resultCode == Activity.RESULT_OK && payload != null) {
            viewModel.onIntent(MigrationP2pReceiveIntent.PeerQrScanned(payload))
        } else {
            viewModel.onIntent(MigrationP2pReceiveIntent.ScanCancelled)
        }
    }

    private fun finishWith(resultCode: Int) {
        L.i { "[MigrationV2][P2P][Rx] finishing resultCode=$resultCode" }
        setResult(resultCode)
        finish()
    }

    /**
     * Whether a promote already reached disk, read from the durable restore phase rather than
     * from presentation state.
     */
    private suspend fun promotedOnDisk(): Boolean =
        withContext(Dispatchers.IO) {
            // A failed read counts as not promoted, so leaving falls back to finishing with the
            // skip result.
            runCatching { RestoreFlagStore(this@MigrationP2pReceiveActivity).currentPhase() }
                .getOrNull()
                .let { it == RestorePhase.SIGNING_IN || it == RestorePhase.COMPLETED }
        }

    // ---- Sign-in after a Promoted import ----

    /** The verified sign-in handed over in the intent, if any. */
    private val pendingSignIn: LoginViewModel.PendingSignIn? by lazy {
        IntentCompat.getParcelableExtra(intent, "extra_pending_sign_in", LoginViewModel.PendingSignIn::class.java)
    }

    private val loginViewModel: LoginViewModel by viewModels()

    @Inject
    lateinit var pendingLoginStore: PendingLoginStore

    @Inject
    lateinit var migrationImportLauncher: MigrationImportLauncher

    private fun signInAfterPromote() {
        // A second call while the sign-in is running must not start another one.
        if (promotedSignIn is PromotedSignIn.Running) return
        // Set synchronously before the coroutine starts, so a call arriving in the meantime sees
        // Running and returns.
        promotedSignIn = PromotedSignIn.Running
        lifecycleScope.launch {
            // Order: the intent extra, then the copy held from an earlier attempt, then the store.
            // Holding the consumed value lets a retry after a failure reuse it without reading the
            // store again.
            val signIn = pendingSignIn
                ?: heldSignIn
                ?: pendingLoginStore.consume()?.also { heldSignIn = it }
            if (signIn == null) {
                L.w { "[MigrationV2][P2P][Rx] promoted, but no verified sign-in to finish with" }
                // With no sign-in to use, the failure is marked non-retryable and carries no
                // message.
                promotedSignIn = PromotedSignIn.Failed(null, false)
                return@launch
            }
            L.i { "[MigrationV2][P2P][Rx] promoted → signing in on this page transferToken=${signIn.renewToken != null}" }
            loginViewModel.continueSignInAfterPrompt(signIn, isRestoreAuto = true)
        }
    }

    /** Waits for the stash clear, then restarts into the signed-in account. */
    private fun finishPromotedSignIn() {
        lifecycleScope.launch {
            // The process exit in restartApp would cut off an unfinished stash clear, so the clear
            // is joined first. With no clear started, the join is skipped and the restart is
            // immediate.
            pendingLoginCleanup?.join()
            restartApp()
        }
    }

    private fun observeSignIn() {
        loginViewModel.signInLiveData.observe(this) { resource ->
            when (resource.status) {
                // Running is also set when the view model reports loading for a sign-in this page
                // did not start.
                Status.LOADING -> promotedSignIn = PromotedSignIn.Running
                Status.SUCCESS -> {
                    // A repeated SUCCESS is ignored, so the restore is marked complete and the
                    // stash clear starts only once per page.
                    if (promotedSignIn == PromotedSignIn.Done) return@observe
                    // Record the restore as complete, show the completion page, and clear the
                    // stashed sign-in.
                    migrationImportLauncher.markRestoreSignInComplete()
                    L.i { "[MigrationV2][P2P][Rx] restore-path sign-in succeeded → flag COMPLETED, showing the completion page" }
                    promotedSignIn = PromotedSignIn.Done
                    // The job is kept so finishPromotedSignIn can wait for it before the process
                    // ends.
                    pendingLoginCleanup = lifecycleScope.launch { pendingLoginStore.clear() }
                }
                Status.ERROR -> {
                    // A transport failure is retryable; any other failure is not.
                    val transportJam = resource.exception is SignInTransportFailure
                    L.w { "[MigrationV2][P2P][Rx] restore-path sign-in failed retryable=$transportJam: ${resource.exception?.message}" }
                    promotedSignIn = PromotedSignIn.Failed(resource.exception?.message, transportJam)
                }
            }
        }
    }

    /**
     * Relaunches the app's launcher activity in a fresh task and ends this process, so the
     * migrated account comes up on a cold start.
     */
    private fun restartApp() {
        // Set before the process exits, so a destroy that runs during the restart does not cancel
        // the handoff receiver.
        handoffActivated = true
        L.i { "[MigrationV2][P2P][Rx] restarting into the migrated account" }
        val launch = packageManager.getLaunchIntentForPackage(packageName)
            ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        if (launch != null) {
            runCatching { startActivity(launch) }
                .onFailure { L.w { "[MigrationV2][Handoff] relaunch failed: ${it.message}" } }
        }
        // Ends the process even when no launch intent was found or starting it failed. The
        // relaunch therefore comes up in a new process and boots the imported account from disk,
        // not from this process's memory.
        Runtime.getRuntime().exit(0)
    }

    override fun onStart() {
        super.onStart()
        // Cleared in onStop before super, so the flag is true only between start and stop.
        MigrationTransferStateHolder.setPairingPageVisible(true)
    }

    override fun onStop() {
        MigrationTransferStateHolder.setPairingPageVisible(false)
        super.onStop()
    }

    override fun onDestroy() {
        // Leaving a credential handoff before the restart cancels the receiver.
        if (credentialHandoff && isFinishing && !handoffActivated) {
            L.i { "[MigrationV2][Handoff] leaving the receive screen — cancelling the receiver" }
            MigrationTransferService.cancel(this)
        } else if (isFinishing &&
            MigrationTransferStateHolder.state.value.isListening()
        ) {
            // Leaving while the receiver is still only waiting for a peer cancels it.
            L.i { "[MigrationV2][P2P][Rx] leaving the pairing page — cancelling the idle receiver" }
            MigrationTransferService.cancel(this)
        }
        super.onDestroy()
    }

    /**
     * Only these two states count as idle. A receiver past them, with a transfer under way, is not
     * cancelled by leaving.
     */
    private fun TransferState.isListening(): Boolean =
        this is TransferState.WaitingForPeer || this == TransferState.Starting

    companion object {
        private const val EXTRA_ACCOUNT = "extra_account"
    }
}
