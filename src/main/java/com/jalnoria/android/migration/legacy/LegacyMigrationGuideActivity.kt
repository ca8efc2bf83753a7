/*
 * Shows a migration guide in the legacy app and keeps two Compose state fields, the peer status
 * and the handoff offer, which the screen reads on each recomposition. onResume re-reads the peer
 * status. In GUIDE mode with a trusted peer, it asks the gate and then the status client whether a
 * handoff can be offered. startHandoff launches the new app's handoff activity for a result. The
 * launcher callback then opens the local send confirmation page, re-queries the offer after a
 * rejection, or shows a toast.
 */
package com.jalnoria.android.migration.legacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.R
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.PeerApps
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.login.LoginActivity
import com.jalnoria.android.migration.ui.MigrationLinks
import com.jalnoria.android.migration.v2.handoff.HandoffState
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffGate
import com.jalnoria.android.migration.v2.handoff.MigrationStatusClient
import com.jalnoria.android.p2p.android.qr.QrPayloadCodec
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Guides the user of the legacy app towards the new app: the screen adapts to what
 * [PeerApps.peerStatus] reports, and when the peer is trusted it offers a handoff that
 * starts the new app's receiver and then opens the local send confirmation page.
 */
@AndroidEntryPoint
class LegacyMigrationGuideActivity : Hilt_LegacyMigrationGuideActivity() {

    /**
     * Checked before statusClient in refreshHandoffOffer; when it refuses, the peer is never
     * queried.
     */
    @Inject
    lateinit var handoffGate: MigrationHandoffGate

    @Inject
    lateinit var statusClient: MigrationStatusClient

    /**
     * Holds NotInstalled until the first onResume replaces it, so the first frame may show the
     * not-installed layout.
     */
    private var status by mutableStateOf<PeerApps.PeerStatus>(PeerApps.PeerStatus.NotInstalled)
    /**
     * Stays NONE in MIGRATED mode and until a refreshHandoffOffer coroutine writes a value.
     */
    private var handoff by mutableStateOf(LegacyHandoffOffer.NONE)

    /** MIGRATED when started with [EXTRA_MIGRATED] set; GUIDE otherwise. */
    private val mode: LegacyGuideMode by lazy {
        // A missing extra reads as false, so intents without it open in GUIDE mode.
        if (intent.getBooleanExtra(EXTRA_MIGRATED, false)) LegacyGuideMode.MIGRATED else LegacyGuideMode.GUIDE
    }

    /**
     * Result of asking the new app to bring its receiver up. A payload pointing at the
     * loopback address with a transfer key opens the send confirmation page; anything
     * else is reported rather than swallowed.
     */
    private val startReceiveLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val rawPayload = result.data?.getStringExtra("extra_qr_payload")
        // Null when the extra is absent or when the codec returns null, and both cases fail the
        // check below.
        val payload = rawPayload?.let(QrPayloadCodec::decode)

        // All four conditions must hold. A RESULT_OK reply whose payload points at any other
        // address, or has no transfer key, falls through to the rejection and toast handling.
        if (result.resultCode == RESULT_OK && payload != null && payload.ip == "127.0.0.1" &&
            payload.transferKey != null) {
            L.i { "[MigrationV2][LegacyGuide] receiver is up → opening the confirmation page" }
            // The target is named by a class-name string in this package, and the raw payload
            // string is forwarded, not the decoded object.
            startActivity(
                Intent().setClassName(
                    packageName,
                    "com.jalnoria.android.migration.v2.transfer.send.MigrationP2pSendActivity"
                ).putExtra("extra_qr_payload", rawPayload)
                    .putExtra("extra_credential_handoff", true)
                    .putExtra("extra_legacy_initiated", true)
            )
            return@registerForActivityResult
        }

        // A reject reason means the new app refused the handoff: re-query its state
        // instead of showing an error.
        val reason = result.data?.getStringExtra("extra_reject_reason")
        // Logged for every unsuccessful result, whether or not a reason follows.
        L.w { "[MigrationV2][LegacyGuide] the new app did not bring its receiver up (resultCode=${result.resultCode} reason=$reason)" }
        // A non-null reason leads to a fresh status query, so the screen can switch to
        // PEER_TOO_OLD, PEER_OCCUPIED or NONE instead of showing an error.
        if (reason != null) {
            refreshHandoffOffer()
            return@registerForActivityResult
        }

        // Reached only when the result was neither a usable payload nor a rejection with a reason.
        ToastUtil.show(getString(R.string.legacy_migration_open_failed))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            JalnoriaTheme {
                LegacyMigrationGuideScreen(
                    status = status,
                    onOpenNewApp = ::openNewApp,
                    onDownload = ::openDownloadPage,
                    onLater = ::finish,
                    mode = mode,
                    handoff = handoff,
                    onStartHandoff = ::startHandoff,
                    onUpdatePeer = ::updatePeer,
                    onSignInAgain = ::signInAgain,
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume, so returning from an install or update page refreshes the
        // screen.
        status = PeerApps.peerStatus(this)
        L.i { "[MigrationV2][LegacyGuide] peer status=${status::class.simpleName}" }
        // In MIGRATED mode, and while the peer is not trusted, no query runs and handoff keeps its
        // current value.
        if (mode == LegacyGuideMode.GUIDE && status is PeerApps.PeerStatus.Trusted) {
            refreshHandoffOffer()
        }
    }

    private fun refreshHandoffOffer() {
        // The query runs in lifecycleScope and is cancelled with the activity; its outcome lands
        // in handoff and triggers recomposition.
        lifecycleScope.launch {
            handoff = when {
                !handoffGate.canHandOver() -> LegacyHandoffOffer.NONE
                else -> when (val reply = statusClient.queryStatus()) {
                    // An unreachable peer is treated the same as a closed gate: no offer.
                    MigrationStatusClient.PeerStatusReply.Unavailable -> LegacyHandoffOffer.NONE
                    MigrationStatusClient.PeerStatusReply.TooOld -> LegacyHandoffOffer.PEER_TOO_OLD
                    is MigrationStatusClient.PeerStatusReply.Ok ->
                        if (reply.state == HandoffState.NONE) LegacyHandoffOffer.AVAILABLE
                        else LegacyHandoffOffer.PEER_OCCUPIED
                }
            }
            L.i { "[MigrationV2][LegacyGuide] handoff offer=$handoff" }
        }
    }

    /**
     * Asks the new app's handoff activity to start its receiver; the outcome comes back
     * through [startReceiveLauncher].
     */
    private fun startHandoff() {
        // The component is placed in the peer package, so the request goes to the new app rather
        // than to this one.
        val intent = Intent("com.jalnoria.android.migration.HANDOFF_START_RECEIVE").setClassName(
            PeerApps.peerPackage(this),
            "com.jalnoria.android.migration.v2.transfer.handoff.MigrationHandoffActivity"
        )
        try {
            // Any failure to launch is caught below and turned into the same toast the other
            // failed paths show.
            startReceiveLauncher.launch(intent)
        } catch (e: Throwable) {
            L.w { "[MigrationV2][LegacyGuide] could not reach the new app's trampoline: ${e.message}" }
            ToastUtil.show(getString(R.string.legacy_migration_open_failed))
        }
    }

    /** Hands the user to the normal login flow and closes this screen. */
    private fun signInAgain() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    private fun openNewApp() {
        // Null when the peer package has no launch intent, for example when it is not installed;
        // the toast is shown in that case.
        val launch = packageManager.getLaunchIntentForPackage(PeerApps.peerPackage(this))
        if (launch == null) {
            ToastUtil.show(getString(R.string.legacy_migration_open_failed))
            return
        }
        // NEW_TASK lets the new app open in its own task instead of stacking on this one.
        startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun openDownloadPage() {
        // openDownloadPage returns false when the page could not be opened.
        if (!MigrationLinks.openDownloadPage(this)) {
            ToastUtil.show(getString(R.string.legacy_migration_open_failed))
        }
    }

    private fun updatePeer() {
        if (!MigrationLinks.openUpdateFor(this, PeerApps.peerPackage(this))) {
            ToastUtil.show(getString(R.string.legacy_migration_open_failed))
        }
    }

    companion object {
        private const val EXTRA_MIGRATED = "extra_migrated"

        /** Shows the guide in its default mode. */
        fun start(context: Context) {
            // No extra is added, so mode resolves to GUIDE.
            context.startActivity(Intent(context, LegacyMigrationGuideActivity::class.java))
        }

        /**
         * Only MIGRATED writes true; every other mode is stored as false and reads back as GUIDE.
         */
        fun createIntent(context: Context, mode: LegacyGuideMode = LegacyGuideMode.GUIDE): Intent =
            Intent(context, LegacyMigrationGuideActivity::class.java)
                .putExtra(EXTRA_MIGRATED, mode == LegacyGuideMode.MIGRATED)
    }
}
