package com.jalnoria.android.migration.v2.transfer.handoff

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.PeerApps
import com.jalnoria.android.migration.v2.handoff.MigrationStatusProvider
import com.jalnoria.android.migration.v2.login.MigrationImportLauncherImpl
import com.jalnoria.android.migration.v2.transfer.MigrationTransferService
import com.jalnoria.android.migration.v2.transfer.MigrationTransferStateHolder
import com.jalnoria.android.migration.v2.transfer.TransferState
import com.jalnoria.android.migration.v2.transfer.isTerminal
import com.jalnoria.android.p2p.android.qr.QrPayloadCodec
import com.jalnoria.android.p2p.engine.upload.MigrationRejectReason
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * Handoff entry point reached by the peer app over explicit [Intent]s. Every action is **vetted
 * against the peer**: [PeerApps] must name the caller package as the peer package AND report its
 * signing certificate as trusted — any other caller is refused.
 *
 * Actions:
 * - `HANDOFF_SEND` (`extra_qr_payload` with a loopback address and a transfer key): opens the send
 *   screen in this app (`MigrationP2pSendActivity`). `setResult(RESULT_OK)` when the send screen
 *   opened.
 * - `HANDOFF_START_RECEIVE`: **brings the receiver up in the background** and returns its QR
 *   payload as the `extra_qr_payload` result extra, or RESULT_CANCELED (optionally with an
 *   `extra_reject_reason`).
 * - `HANDOFF_RESUME_RECEIVE`: brings the receive screen to the front.
 */
class MigrationHandoffActivity : ComponentActivity() {

    /** True once [finishWith] set a result — an early finish after that must not cancel the
     *  receiver in [onDestroy]. */
    private var resultDelivered = false

    /** True when THIS activity brought the service up — only then is an early (pre-payload) finish
     *  a leak to clean up; the resume / not-brought-up paths must not cancel a running transfer. */
    private var startedReceiverHere = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when (intent?.action) {
            "com.jalnoria.android.migration.HANDOFF_SEND" -> finishWith(handleSend())
            "com.jalnoria.android.migration.HANDOFF_START_RECEIVE" -> handleStartReceive()
            "com.jalnoria.android.migration.HANDOFF_RESUME_RECEIVE" -> finishWith(handleResumeReceive())
            else -> {
                L.w { "[MigrationV2][Handoff] unknown action=${intent?.action}" }
                finishWith(false)
            }
        }
    }

    /**
     * setResult + finish in one place.
     * [ok] → RESULT_OK (optionally carrying [data] — the start-receive QR payload); otherwise
     * RESULT_CANCELED (optionally carrying [data] — the reject reason).
     */
    private fun finishWith(ok: Boolean, data: Intent? = null) {
        // Set before finish() so that onDestroy, which runs afterwards, never cancels a receiver
        // whose outcome was already answered.
        resultDelivered = true
        if (ok) setResult(Activity.RESULT_OK, data) else setResult(Activity.RESULT_CANCELED, data)
        finish()
    }

    /**
     * Trust gate shared by every action: the caller package must be the peer package AND its
     * signing certificate must evaluate trusted ([PeerApps.peerStatus]). Returns the trusted
     * caller package, or `null` on ANY failure.
     */
    private fun vettedCaller(what: String): String? {
        val caller = callingPackage
        // The peer package is looked up only when there is a caller to compare against.
        val expectedPeer = caller?.let { PeerApps.peerPackage(this) }
        // callingPackage is null unless this activity was started for a result, so callers that
        // don't expect a reply are always refused.
        if (caller == null || caller != expectedPeer) {
            L.w { "[MigrationV2][Handoff] $what refused: caller=$caller is not the peer package" }
            return null
        }
        if (PeerApps.peerStatus(this, caller) != PeerApps.PeerStatus.Trusted) {
            L.w { "[MigrationV2][Handoff] $what refused: caller certificate not trusted" }
            return null
        }
        return caller
    }

    /** HANDOFF_SEND: accepts only a decodable loopback payload with a transfer key. */
    private fun handleSend(): Boolean {
        val caller = vettedCaller("send") ?: return false
        val payload = intent.getStringExtra("extra_qr_payload")
        val pairing = payload?.let { QrPayloadCodec.decode(it) }
        // All three must hold: a decodable payload, the loopback address and a transfer key. Any
        // one missing refuses the send.
        if (pairing == null || pairing.ip != "127.0.0.1" || pairing.transferKey == null) {
            L.w { "[MigrationV2][Handoff] send refused: payload absent, undecodable or not loopback" }
            return false
        }
        val credentialHandoff =
            intent.getBooleanExtra("extra_credential_handoff", false)
        L.i { "[MigrationV2][Handoff] send accepted from $caller handoff=$credentialHandoff → opening the send screen" }
        // REORDER_TO_FRONT brings an existing send screen forward instead of stacking a second
        // copy.
        startActivity(
            Intent()
                .setClassName(
                    this@MigrationHandoffActivity.packageName,
                    "com.jalnoria.android.migration.v2.transfer.send.MigrationP2pSendActivity"
                )
                .putExtra("extra_qr_payload", payload)
                .putExtra("extra_credential_handoff", credentialHandoff)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        )
        return true
    }

    /**
     * HANDOFF_START_RECEIVE — bring the receiver up in the background, then hand the QR payload
     * back as the result extra. The payload is published only once the receiver is waiting for
     * the peer on loopback within [RECEIVER_UP_TIMEOUT_MS]; otherwise the receiver is torn down
     * and RESULT_CANCELED is answered.
     */
    private fun handleStartReceive() {
        if (vettedCaller("start-receive") == null) { finishWith(false); return }

        // Fail-closed BEFORE anything is brought up.
        receiveBlockReason()?.let { reason ->
            L.w { "[MigrationV2][Handoff] start-receive refused: $reason" }
            finishWith(false, Intent().putExtra("extra_reject_reason", reason))
            return
        }

        L.i { "[MigrationV2][Handoff] start-receive accepted → bringing the receiver up" }
        // Reuse a receiver that is already waiting; start one only from an idle or finished
        // state, never over a transfer in flight.
        val state = MigrationTransferStateHolder.state.value
        if (state !is TransferState.WaitingForPeer) {
            // Idle or any terminal state allows a fresh start. Every other state means a transfer
            // is running and is left untouched.
            if (state != TransferState.Idle && !state.isTerminal()) {
                L.w { "[MigrationV2][Handoff] start-receive refused: a transfer is in flight (${state::class.simpleName})" }
                finishWith(false)
                return
            }
            MigrationTransferService.startReceiver(this, "", sameDevice = true, credentialHandoff = true)
            // Only the branch that actually started the service marks it, so onDestroy never
            // cancels a receiver that was only reused.
            startedReceiverHere = true
        }

        // Bounded wait for the receiver to be waiting for the peer with a published payload.
        lifecycleScope.launch {
            // The combined flow yields a payload only while the state is WaitingForPeer, so a
            // payload left over from another state is never handed out. After 8000 ms this yields
            // null.
            val payload = withTimeoutOrNull(RECEIVER_UP_TIMEOUT_MS) {
                MigrationTransferStateHolder.state
                    .combine(MigrationTransferStateHolder.qrPayload) { state, qr ->
                        if (state is TransferState.WaitingForPeer) qr else null
                    }
                    .filterNotNull()
                    .first()
            }
            // The receiver may be waiting on a non-loopback address, and only a loopback payload
            // is handed back to the peer.
            if (payload != null && payload.ip == "127.0.0.1") {
                finishWith(true, Intent().putExtra("extra_qr_payload", QrPayloadCodec.encodeText(payload)))
            } else {
                L.w { "[MigrationV2][Handoff] start-receive: receiver did not come up — tearing down" }
                // Cancelled before finishWith, which marks the result delivered so that onDestroy
                // does not cancel a second time.
                if (startedReceiverHere) MigrationTransferService.cancel(this@MigrationHandoffActivity)
                finishWith(false)
            }
        }
    }

    /**
     * Fail-closed receive precondition from the shared handoff gate: `null` when this device can
     * receive, otherwise [MigrationRejectReason.TARGET_NOT_EMPTY].
     */
    private fun receiveBlockReason(): String? =
        if (EntryPointAccessors
                .fromApplication(applicationContext, MigrationStatusProvider.StatusEntryPoint::class.java)
                .handoffGate()
                .canReceive()
        ) null else MigrationRejectReason.TARGET_NOT_EMPTY.wire

    private fun handleResumeReceive(): Boolean {
        if (vettedCaller("resume-receive") == null) return false
        L.i { "[MigrationV2][Handoff] resume-receive → bringing the receive screen to the front" }
        startActivity(
            MigrationImportLauncherImpl.createP2pReceiveIntentFor(this, "")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        )
        return true
    }

    override fun onDestroy() {
        // Leak cleanup: start-receive brought the receiver up here but finished before a result
        // was delivered, so the receiver would be left running with nobody holding its payload.
        if (isFinishing && startedReceiverHere && !resultDelivered) {
            L.w { "[MigrationV2][Handoff] start-receive interrupted before the payload was published — tearing the receiver down" }
            MigrationTransferService.cancel(this)
        }
        super.onDestroy()
    }

    private companion object {
        /**
         * The bound on how long start-receive waits for the receiver to reach WaitingForPeer with
         * a payload.
         */
        const val RECEIVER_UP_TIMEOUT_MS = 8_000L
    }
}
