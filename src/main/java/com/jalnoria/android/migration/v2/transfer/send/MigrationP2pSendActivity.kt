/*
 * Runs the sending side of a P2P migration as a thin Android shell around
 * MigrationP2pSendViewModel. The activity builds that view model once with lambdas over injected
 * services and intent extras, feeds it user and system events as intents, and renders its state
 * with Compose. Effects emitted by the view model are turned into activity launches: the scanner,
 * app-lock and device-credential prompts, and explicit intents to the peer app's handoff activity.
 * Each launcher's result comes back to the view model as an intent or a fresh pairing link. The
 * screen closes itself on a Cancelled state, on a Done state when entered from a link, and on a
 * few effects.
 */
package com.jalnoria.android.migration.v2.transfer.send

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoria.android.R
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.PeerApps
import com.jalnoria.android.base.storage.user.StorageBoundUserManager
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.appScope
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.contacts.data.ContactorUtil
import com.jalnoria.android.chat.invite.ScanActivity
import com.jalnoria.android.login.ScreenLockActivity
import com.jalnoria.android.migration.model.MigrationError
import com.jalnoria.android.migration.ui.MigrationLinks
import com.jalnoria.android.migration.v2.export.MigrationReadSource
import com.jalnoria.android.migration.v2.export.NeutralExporterImpl
import com.jalnoria.android.migration.v2.handoff.HandoffAuthPolicy
import com.jalnoria.android.migration.v2.handoff.HandoffSpaceCheck
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffGate
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffReconciler
import com.jalnoria.android.migration.v2.handoff.MigrationStatusClient
import com.jalnoria.android.migration.v2.pause.MigrationVerdictRecheck
import com.jalnoria.android.migration.v2.pause.SenderVerdictSettlement
import com.jalnoria.android.migration.v2.transfer.DeviceNames
import com.jalnoria.android.migration.v2.transfer.PendingVerdictStore
import com.jalnoria.android.p2p.android.client.EndpointRace
import com.jalnoria.android.p2p.android.client.SenderHttpClient
import com.jalnoria.android.p2p.android.qr.QrPayloadCodec
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.models.ContactorModel

/**
 * The send side of the P2P migration. State lives in [MigrationP2pSendViewModel]; this activity
 * collects it, renders [MigrationP2pSendScreen], and turns [MigrationP2pSendEffect]s into the side
 * effects that need an Activity: launching the QR scanner, the app-lock and device-credential
 * prompts, reaching the peer app, and leaving the screen when the send ends.
 */
@AndroidEntryPoint
class MigrationP2pSendActivity : Hilt_MigrationP2pSendActivity() {

    @Inject lateinit var handoffGate: MigrationHandoffGate
    @Inject lateinit var handoffReconciler: MigrationHandoffReconciler
    @Inject lateinit var statusClient: MigrationStatusClient
    @Inject lateinit var pendingVerdictStore: PendingVerdictStore
    @Inject lateinit var verdictSettlement: SenderVerdictSettlement
    @Inject lateinit var verdictRecheck: MigrationVerdictRecheck
    @Inject lateinit var readSource: MigrationReadSource
    @Inject lateinit var userManager: StorageBoundUserManager
    /**
     * Lazily combines the pending-verdict store and the settlement service; it is first touched
     * when the view model factory binds verdicts::load, verdicts::clear and verdicts::settle.
     */
    private val verdicts by lazy { SendScreenVerdicts(pendingVerdictStore, verdictSettlement) }

    // Entered from a link.
    private val fromLink by lazy { intent.getBooleanExtra("extra_from_link", false) }

    // Handoff started by the legacy app.
    private val legacyInitiated by lazy {
        // Read only in onDestroy, together with credentialHandoff, to decide whether the peer's
        // waiting receiver must be released.
        intent.getBooleanExtra(EXTRA_LEGACY_INITIATED, false)
    }

    // The user's own profile, for the self row. Loaded off the main thread.
    private var selfContact by mutableStateOf<ContactorModel?>(null)

    // Credential-only handoff.
    private val credentialHandoff by lazy {
        // Passed both to the view model and to the screen, and checked again in onDestroy.
        intent.getBooleanExtra("extra_credential_handoff", false)
    }

    /**
     * ViewModelProvider calls the factory's create only when no instance is already stored for
     * this activity, so after a configuration change the existing view model is reused and these
     * intent extras are not read again.
     */
    private val viewModel: MigrationP2pSendViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.NewInstanceFactory() {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The view model outlives this activity, so its lambdas capture only these values.
                val appContext = applicationContext
                val source = readSource
                val users = userManager
                val gate = handoffGate
                val reconciler = handoffReconciler
                // Every estimator call builds a new exporter over the same read source and takes
                // selfUid from the current user data, or an empty string when there is none.
                return MigrationP2pSendViewModel(
                    appContext,
                    estimator = {
                        val exporter = NeutralExporterImpl(source)
                        exporter.selfUid = users.userData?.account.orEmpty()
                        exporter.estimate()
                    },
                    autoStart = intent.getBooleanExtra("extra_auto_start", false),
                    initialIncludeAttachments = intent.getBooleanExtra("extra_include_attachments", true),
                    credentialHandoff = credentialHandoff,
                    // Re-evaluated at every attempt, not latched at entry.
                    handoffBlockReason = {
                        if (gate.canHandOver()) null
                        else MigrationError.CredentialMissing.code
                    },
                    authMethod = { HandoffAuthPolicy.required(appContext, users.userData) },
                    spaceVerdict = { estimate, includeAttachments ->
                        HandoffSpaceCheck.evaluate(appContext.filesDir, estimate, includeAttachments)
                    },
                    reconcile = { reconciler.onScreenResumed() },
                    awaitPeerConfirm = intent.getBooleanExtra("extra_await_peer_confirm", false),
                    resolveEndpoint = { payload -> EndpointRace.resolve(payload) },
                    claimPairing = { payload ->
                        val client = SenderHttpClient(payload)
                        client.claimPairing(deviceInfo(appContext), payload.pin)
                    },
                    loadPendingVerdict = verdicts::load,
                    clearPendingVerdict = verdicts::clear,
                    probeVerdict = verdictRecheck::probe,
                    settleVerdict = verdicts::settle,
                    deviceReplacement = !fromLink,
                ) as T
            }
        }).get(MigrationP2pSendViewModel::class.java)
    }

    /**
     * Only a RESULT_OK result that carries the "extra_scan_result" string counts as a scan. Any
     * other outcome, including RESULT_OK without the extra, is sent as ScanCancelled.
     */
    private val scanLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val qrContent = if (result.resultCode == RESULT_OK)
            result.data?.getStringExtra("extra_scan_result")
        else null
        if (qrContent != null) viewModel.onIntent(MigrationP2pSendIntent.QrScanned(qrContent))
        else viewModel.onIntent(MigrationP2pSendIntent.ScanCancelled)
    }

    /**
     * Ask the new app's trampoline to bring its receiver back to the front. Fire-and-forget: a
     * refusal is only logged.
     */
    private val resumeReceiveLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != RESULT_OK) {
            L.w { "[MigrationV2][P2P][Tx] new app refused resume-receive resultCode=${result.resultCode}" }
        }
    }

    /**
     * Ask the new app's trampoline to begin a fresh receive session and hand back its pairing link.
     */
    private val startReceiveLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val link = result.data?.getStringExtra("extra_qr_payload")
        val payload = link?.let { QrPayloadCodec.decode(it) }
        // Only a loopback link that carries a transfer key is accepted as a fresh pairing.
        if (result.resultCode == RESULT_OK && link != null && payload != null &&
            payload.ip == "127.0.0.1" && payload.transferKey != null
        ) {
            // The raw link is passed on, not the decoded payload.
            viewModel.onFreshPairing(link)
        } else {
            // The reject reason comes from the peer's result data; it is only logged, and the user
            // sees a generic toast.
            val reason = result.data?.getStringExtra("extra_reject_reason")
            L.w { "[MigrationV2][P2P][Tx] fresh pairing refused resultCode=${result.resultCode} reason=$reason" }
            ToastUtil.show(getString(R.string.legacy_migration_open_failed))
        }
    }

    // App-lock confirmation result.
    private val appLockAuth = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        viewModel.onIntent(
            if (result.resultCode == RESULT_OK) MigrationP2pSendIntent.AuthSucceeded
            else MigrationP2pSendIntent.AuthFailed
        )
    }

    /**
     * Maps the system credential prompt's result to the same two intents as the app-lock prompt,
     * so the view model handles both kinds of auth the same way.
     */
    private val deviceCredentialAuth = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        viewModel.onIntent(
            if (result.resultCode == RESULT_OK) MigrationP2pSendIntent.AuthSucceeded
            else MigrationP2pSendIntent.AuthFailed
        )
    }

    /**
     * Leaving the handoff page without having started sending means the peer receiver is still
     * waiting, so ask the new app to cancel it.
     */
    override fun onDestroy() {
        // isFinishing leaves out a destroy caused by recreation. Example: credentialHandoff=true,
        // legacyInitiated=true, the user backs out, sendStarted=false, so the receiver is
        // cancelled. If any of these is false, nothing is sent.
        if (credentialHandoff && legacyInitiated && isFinishing && !viewModel.sendStarted) {
            L.i { "[MigrationV2][Handoff] confirmation page left without starting — releasing the new app's receiver" }
            // Launched in appScope, not lifecycleScope, so the call is not cancelled when this
            // activity is destroyed; a failure is swallowed.
            appScope.launch { runCatching { statusClient.cancelReceive() } }
        }
        super.onDestroy()
    }

    /** This device's transfer identity, sent at pairing claim. */
    internal fun selfDeviceInfo() = deviceInfo(applicationContext)

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the scanner, auth prompts or the peer
        // app.
        viewModel.onScreenResumed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE blocks screenshots and screen recording and blanks the window in the recents
        // view while migration data is on screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // Keeps the display awake so the transfer is not interrupted by the screen timing out.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setContentView(ComposeView(this).apply {
            setContent {
                JalnoriaTheme {
                    // collectAsState recomposes the screen each time the view model emits a new
                    // state, alias or same-device flag.
                    val state by viewModel.state.collectAsState()
                    val targetAlias by viewModel.targetAlias.collectAsState()
                    val sameDevice by viewModel.sameDevice.collectAsState()
                    MigrationP2pSendScreen(
                        state = state,
                        onIntent = viewModel::onIntent,
                        peerAlias = targetAlias,
                        sameDevice = sameDevice,
                        fromLink = fromLink,
                        credentialHandoff = credentialHandoff,
                        selfContact = selfContact,
                        selfId = userManager.userData?.account ?: "",
                    )
                }
            }
        })

        // selfContact is Compose state, so the screen first renders with null and recomposes once
        // the lookup finishes.
        loadSelfContact()

        // Only on first creation; after recreation the view model already holds the state reached
        // from this payload, and feeding it again would repeat the scan.
        if (savedInstanceState == null) {
            intent.getStringExtra("extra_qr_payload")?.let {
                viewModel.onIntent(MigrationP2pSendIntent.QrScanned(it))
            }
        }

        // Effects are collected only while the activity is at least STARTED. Collection is
        // cancelled on stop and restarted on the next start, so activity launches happen only
        // while the activity is visible.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effects.collect { effect ->
                    when (effect) {
                        MigrationP2pSendEffect.LaunchScanActivity -> launchScan()
                        is MigrationP2pSendEffect.Toast -> ToastUtil.show(effect.msg)
                        // Finish, ReturnToPeerApp and RescanLink all close this screen.
                        MigrationP2pSendEffect.Finish -> finish()
                        MigrationP2pSendEffect.ReturnToPeerApp -> returnToPeerApp()
                        MigrationP2pSendEffect.BringPeerToFront -> bringPeerToFront()
                        MigrationP2pSendEffect.RequestAppLockAuth -> launchAppLockAuth()
                        MigrationP2pSendEffect.RequestDeviceCredentialAuth -> launchDeviceCredentialAuth()
                        MigrationP2pSendEffect.OpenStorageSettings ->
                            MigrationLinks.openStorageSettings(this@MigrationP2pSendActivity)
                        MigrationP2pSendEffect.OpenUpdatePage -> openUpdatePage()
                        MigrationP2pSendEffect.RescanLink -> rescanLink()
                        MigrationP2pSendEffect.RequestFreshPairing -> requestFreshPairing()
                    }
                }
            }
        }

        // Unlike the effect collector, this runs for the whole lifecycleScope, including while
        // stopped, so a finishing state closes the screen even in the background.
        lifecycleScope.launch {
            viewModel.state.collect { st ->
                // Deep-link source: leave the screen once the send is done.
                if (st is MigrationP2pSendState.Done && fromLink) {
                    L.i { "[MigrationV2][P2P][Tx] send done — the Desktop shows the result, leaving the send screen" }
                    finish()
                }

                if (st is MigrationP2pSendState.Cancelled) {
                    L.i { "[MigrationV2][P2P][Tx] send cancelled — leaving the send screen" }
                    finish()
                }
            }
        }
    }

    /**
     * Verification mode asks ScreenLockActivity to confirm the app lock; its result arrives in
     * appLockAuth.
     */
    private fun launchAppLockAuth() {
        val intent = Intent(this, ScreenLockActivity::class.java)
            .putExtra("verification_mode", true)
        runCatching { appLockAuth.launch(intent) }
            .onFailure {
                L.w { "[MigrationV2][Handoff] app-lock verification could not start: ${it.message}" }
                // A launch that throws is reported as a failed auth.
                viewModel.onIntent(MigrationP2pSendIntent.AuthFailed)
            }
    }

    /**
     * Asks the system to confirm the device credential. Without a screen lock there is nothing to
     * confirm, and the handoff goes on.
     */
    private fun launchDeviceCredentialAuth() {
        val km = getSystemService(KeyguardManager::class.java)
        // The system returns null from this call when the device has no secure lock screen, and km
        // itself is null-checked.
        val intent = km?.createConfirmDeviceCredentialIntent(
            getString(R.string.migration_handoff_auth_title),
            getString(R.string.migration_handoff_auth_desc),
        )
        if (intent == null) {
            L.i { "[MigrationV2][Handoff] no device credential to confirm — skipping" }
            // Treated as success, so a device without a screen lock can still hand over.
            viewModel.onIntent(MigrationP2pSendIntent.AuthSucceeded)
            return
        }
        runCatching { deviceCredentialAuth.launch(intent) }
            .onFailure {
                // Same fallback as the app-lock prompt: a launch that cannot start counts as a
                // failed auth.
                L.w { "[MigrationV2][Handoff] device-credential confirmation could not start: ${it.message}" }
                viewModel.onIntent(MigrationP2pSendIntent.AuthFailed)
            }
    }

    /**
     * Looks up our own profile for the self row, off the main thread. A failed lookup leaves it null.
     */
    private fun loadSelfContact() {
        val account = userManager.userData?.account.orEmpty()
        // With no account there is nothing to look up, and selfContact stays null.
        if (account.isEmpty()) return
        lifecycleScope.launch {
            selfContact = runCatching {
                // The lookup returns a Java Optional; orElse(null) turns "not found" into null,
                // the same outcome as a thrown lookup.
                withContext(Dispatchers.IO) { ContactorUtil.getContactWithID(this@MigrationP2pSendActivity, account).orElse(null) }
            }.onFailure { L.w { "[MigrationV2][P2P][Tx] self contact lookup failed: ${it.message}" } }.getOrNull()
        }
    }

    /**
     * Opens the scanner for a fresh link and leaves this screen.
     */
    private fun rescanLink() {
        // Starts a normal scan flow, not result mode, so the scanned link is handled there rather
        // than returned here.
        runCatching { startActivity(Intent(this, ScanActivity::class.java)) }
            .onFailure {
                L.w { "[MigrationV2][P2P][Tx] rescan launch failed: ${it.stackTraceToString()}" }
                ToastUtil.show(getString(R.string.migration_p2p_send_scanner_unavailable))
            }
        // Runs whether or not the scanner started, so this screen closes in both cases.
        finish()
    }

    /**
     * Opens the update page for the peer app when this is the legacy app, otherwise for this app.
     */
    private fun openUpdatePage() {
        // In the legacy app the update target is the peer's package; otherwise it is this app's
        // own package.
        val target = if (PeerApps.isLegacy(this)) PeerApps.peerPackage(this) else packageName
        MigrationLinks.openUpdateFor(this, target!!)
    }

    /**
     * Asks the new app's trampoline to bring its receiver back to the front.
     */
    private fun bringPeerToFront() {
        // An explicit component in the peer's package with a custom action, so only the peer's
        // handoff activity receives it; its result goes to resumeReceiveLauncher, which only logs
        // a refusal.
        val resume = Intent("com.jalnoria.android.migration.HANDOFF_RESUME_RECEIVE")
            .setClassName(
                PeerApps.peerPackage(this),
                "com.jalnoria.android.migration.v2.transfer.handoff.MigrationHandoffActivity"
            )
        // A launch failure is only logged; the user gets no toast here.
        runCatching { resumeReceiveLauncher.launch(resume) }
            .onFailure { L.w { "[MigrationV2][P2P][Tx] could not bring the new app forward: ${it.message}" } }
    }

    private fun requestFreshPairing() {
        // Same target activity as bringPeerToFront but with the start-receive action; the pairing
        // link comes back through startReceiveLauncher.
        val start = Intent("com.jalnoria.android.migration.HANDOFF_START_RECEIVE")
            .setClassName(
                PeerApps.peerPackage(this),
                "com.jalnoria.android.migration.v2.transfer.handoff.MigrationHandoffActivity"
            )
        runCatching { startReceiveLauncher.launch(start) }
            .onFailure {
                L.w { "[MigrationV2][P2P][Tx] could not reach the new app's trampoline: ${it.message}" }
                // Uses the same toast as a refused or malformed pairing result.
                ToastUtil.show(getString(R.string.legacy_migration_open_failed))
            }
    }

    /**
     * Hands the user back to the new app and leaves this screen.
     */
    private fun returnToPeerApp() {
        // The peer is launched before finish, so the handoff intent is sent before this screen
        // starts closing.
        bringPeerToFront()
        finish()
    }

    /**
     * Launches the scanner in result mode for the pairing code.
     */
    private fun launchScan() {
        // Result mode makes ScanActivity return the scanned text in "extra_scan_result", which
        // scanLauncher reads.
        val intent = Intent(this, ScanActivity::class.java).apply {
            putExtra("extra_return_result", true)
            // Hide the "get a code from the computer" option.
            putExtra("extra_decline_computer_export_code", true)
            // Use the migration-styled scanner.
            putExtra("extra_migration_style", true)
        }
        // A launch failure shows a toast and sends ScanCancelled, the same intent as a scan the
        // user backed out of.
        runCatching { scanLauncher.launch(intent) }
            .onFailure {
                L.w { "[MigrationV2][P2P][Tx] scan launch failed: ${it.stackTraceToString()}" }
                ToastUtil.show(getString(R.string.migration_p2p_send_scanner_unavailable))
                viewModel.onIntent(MigrationP2pSendIntent.ScanCancelled)
            }
    }

    companion object {
        /**
         * Public so the activities that start this screen can set the flag that legacyInitiated
         * reads.
         */
        const val EXTRA_LEGACY_INITIATED = "extra_legacy_initiated"

        /**
         * Each call makes a new identity: the local device alias plus "tx-" and the first eight
         * characters of a random UUID, so claimPairing and selfDeviceInfo each get their own
         * fingerprint.
         */
        private fun deviceInfo(context: Context) = com.jalnoria.android.p2p.engine.model.DeviceInfo(
            alias = DeviceNames.local(context),
            fingerprint = "tx-${java.util.UUID.randomUUID().toString().take(8)}",
        )
    }
}
