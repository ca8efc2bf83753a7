package com.jalnoria.android.migration.v2.transfer.login

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.R
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.migration.v2.transfer.MigrationTransferService
import com.jalnoria.android.migration.v2.transfer.MigrationTransferStateHolder
import com.jalnoria.android.migration.v2.transfer.TransferState
import com.jalnoria.android.migration.v2.transfer.isTerminal
import com.jalnoria.android.p2p.android.qr.QrPayloadCodec
import com.jalnoria.android.p2p.engine.model.QrPayload
import com.jalnoria.android.p2p.engine.model.TransferDirection
import com.jalnoria.android.p2p.engine.model.direction
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// How long the "refreshed" hint is shown after the QR code is regenerated.
private const val CODE_REFRESHED_HINT_MS = 2500L

/**
 * Receive side of the P2P migration. MVI contract: [MigrationP2pReceiveState]/
 * [MigrationP2pReceiveIntent]/[MigrationP2pReceiveEffect]; transfer truth stays in
 * [MigrationTransferStateHolder], driven by the [MigrationTransferService]
 * foreground service, and this VM maps it to UI state.
 *
 * When [scanDesktop] is set, [start] emits [MigrationP2pReceiveEffect.LaunchScanner]
 * and the parent supplies the scanned raw string back through
 * [MigrationP2pReceiveIntent.PeerQrScanned].
 */
class MigrationP2pReceiveViewModel(
    /** App context — outlives the VM. */
    private val appContext: Context,
    private val account: String,
    /** The old app runs on this device too; the pairing payload is handed to it
     *  instead of being shown as a QR. */
    private val sameDevice: Boolean = false,
    /** Credential handoff: a Promoted transfer waits for the receipt before
     *  activating, and a leftover Promoted state is kept on entry. */
    private val credentialHandoff: Boolean = false,
    /** Pull from a Desktop export QR scanned by this phone instead of showing a QR. */
    private val scanDesktop: Boolean = false,
) : ViewModel() {

    private val _state = MutableStateFlow<MigrationP2pReceiveState>(beforeListening())
    val state: StateFlow<MigrationP2pReceiveState> = _state.asStateFlow()

    /**
     * With receiveAsFlow, each effect goes to a single collector. If the buffer is full, trySend
     * drops the effect instead of suspending.
     */
    private val _effects = Channel<MigrationP2pReceiveEffect>(Channel.BUFFERED)
    val effects: Flow<MigrationP2pReceiveEffect> = _effects.receiveAsFlow()

    fun onIntent(intent: MigrationP2pReceiveIntent) {
        when (intent) {
            MigrationP2pReceiveIntent.Start -> start()
            // Retry is safe while a transfer runs, because start() returns early in that case.
            MigrationP2pReceiveIntent.Retry -> start()
            MigrationP2pReceiveIntent.RelaunchLegacySender -> {
                // The holder's current payload is reused. With no payload this is a no-op.
                val qr = MigrationTransferStateHolder.qrPayload.value
                if (qr != null) {
                    launchLegacySender(qr)
                }
            }
            MigrationP2pReceiveIntent.ScanPeerQr -> _effects.trySend(MigrationP2pReceiveEffect.LaunchScanner)
            is MigrationP2pReceiveIntent.PeerQrScanned -> onPeerQrScanned(intent.raw)
            // Once a peer is connecting or data is moving, backing out of the scanner must not
            // stop the transfer.
            MigrationP2pReceiveIntent.ScanCancelled -> {
                // Backing out of the scanner before anything started leaves the flow.
                if (_state.value is MigrationP2pReceiveState.Starting ||
                    _state.value is MigrationP2pReceiveState.WaitingForPeer
                ) {
                    leave()
                }
            }
            // Unlike Leave, the UI only moves when the holder reports Cancelled, which maps to
            // Skipped.
            MigrationP2pReceiveIntent.Cancel -> MigrationTransferService.cancel(appContext)
            MigrationP2pReceiveIntent.Leave -> leave()
            MigrationP2pReceiveIntent.OpenUpdate -> _effects.trySend(MigrationP2pReceiveEffect.OpenUpdatePage)
        }
    }

    /** State shown before the receiver is listening: Starting for same-device or
     *  Desktop-scan entries, otherwise WaitingForPeer without a QR yet. */
    private fun beforeListening(): MigrationP2pReceiveState =
        if (sameDevice || scanDesktop) MigrationP2pReceiveState.Starting
        else MigrationP2pReceiveState.WaitingForPeer(qrBitmap = null)

    /**
     * Pairing-code rotation note. When the PIN differs from the previous emission,
     * this latches the code-refreshed flag for a short toast beat. The first emission
     * has no previous PIN and never fires.
     *
     * Only the PIN is compared, not the rendered bitmap.
     */
    private var lastPin: String? = null
    private var codeRefreshedJob: Job? = null
    private fun noteCodeRotation(qr: QrPayload?) {
        val pin = qr?.pin
        // Both PINs must be non-null. Because lastPin also takes null, a gap resets the
        // comparison. "A" then "B" fires, but "A", null, "B" does not.
        if (pin != null && lastPin != null && pin != lastPin) {
            _codeRefreshed.value = true
            // Each rotation restarts the 2.5 s window from the latest change, so an older timer
            // can't clear the flag early.
            codeRefreshedJob?.cancel()
            codeRefreshedJob = viewModelScope.launch {
                delay(CODE_REFRESHED_HINT_MS)
                _codeRefreshed.value = false
            }
        }
        lastPin = pin
    }

    private val _codeRefreshed = MutableStateFlow(false)

    /** Set once this VM has started the receiver itself. */
    private var ownsPairing = false

    /** Resets the holder and starts the receiver service, unless a transfer is
     *  already in flight. */
    private fun start() {
        val current = MigrationTransferStateHolder.state.value
        // Idle and terminal states may be restarted. Any other state means a transfer is running,
        // so resetting the holder here would wipe its progress.
        if (current != TransferState.Idle && !current.isTerminal()) {
            // A transfer is already in flight: neither reset it nor start another.
            L.w { "[MigrationV2][P2P][Rx] receive start: transfer in flight, skipping pre-reset + start" }
            return
        }
        MigrationTransferStateHolder.reset()
        // Only a pairing this VM started may be handed to the old app. A payload left in the
        // holder by another session never triggers the same-device launch.
        ownsPairing = true
        legacySenderLaunched = false
        MigrationTransferService.startReceiver(appContext, account, sameDevice, credentialHandoff)
        if (scanDesktop) {
            _effects.trySend(MigrationP2pReceiveEffect.LaunchScanner)
        }
    }

    private fun onPeerQrScanned(raw: String) {
        val payload = QrPayloadCodec.decode(raw)
        // A scan starts the reverse pairing only when it carries a transfer key and the DOWNLOAD
        // direction. A string that fails to decode falls through to the toast.
        if (payload?.transferKey != null && payload.direction == TransferDirection.DOWNLOAD) {
            L.i { "[MigrationV2][P2P][Rx] Desktop export code scanned → reverse pairing" }
            MigrationTransferService.startReversePair(appContext, raw)
        } else {
            L.w { "[MigrationV2][P2P][Rx] scanned code is not a Desktop export code (dir=${payload?.dir})" }
            _effects.trySend(
                MigrationP2pReceiveEffect.Toast(
                    appContext.getString(R.string.migration_p2p_receive_scan_not_export_code)
                )
            )
        }
    }

    /** User leaves the flow: stop the service (drops any in-flight pairing) and
     *  move to Skipped. */
    private fun leave() {
        L.i { "[MigrationV2][P2P][Rx] leaving the receive flow" }
        MigrationTransferService.cancel(appContext)
        // Skipped is set directly, without waiting for the holder to report Cancelled.
        _state.update { MigrationP2pReceiveState.Skipped }
    }

    /** Keeps the current peer alias when the next Receiving state has none. */
    private fun keepPeer(
        next: MigrationP2pReceiveState,
        current: MigrationP2pReceiveState,
    ): MigrationP2pReceiveState = when {
        // The next Receiving snapshot lacks the alias: carry over the one already shown.
        next is MigrationP2pReceiveState.Receiving &&
            next.peerAlias == null &&
            current is MigrationP2pReceiveState.Receiving ->
            next.copy(peerAlias = current.peerAlias)

        else -> next
    }

    /** Receipt-fallback timer ([RECEIPT_FLUSH_TIMEOUT_MS]). If the receipt is never
     *  observed, a handoff would otherwise sit at Verifying forever. Bounded so we
     *  activate anyway. */
    private var receiptFallbackJob: Job? = null

    /** Maps the transfer state to the receive UI state. States with no receive-side
     *  meaning keep the current UI state. */
    private fun mapToUiState(
        transfer: TransferState,
        qr: QrPayload?,
        receiptDelivered: Boolean,
        refreshed: Boolean,
    ): MigrationP2pReceiveState = when (transfer) {
        TransferState.Idle,
        TransferState.Starting ->
            beforeListening()

        // These states have no receive-side meaning, so the UI keeps its current state instead of
        // flashing back.
        TransferState.Sent,
        TransferState.AwaitingVerdict,
        TransferState.VerdictStalled,
        TransferState.Unknown,
        TransferState.AwaitingPeerConfirm -> _state.value

        is TransferState.WaitingForPeer ->
            if (scanDesktop) {
                // scanDesktop pulls Desktop's Export QR, not this QR — don't render it here.
                MigrationP2pReceiveState.Starting
            } else {
                // Same-device passes the payload through LaunchLegacySender, so no bitmap is
                // rendered.
                MigrationP2pReceiveState.WaitingForPeer(
                    qrBitmap = if (sameDevice || qr == null) null else QrPayloadCodec.encode(qr),
                    sameDevice = sameDevice,
                    refreshed = refreshed,
                )
            }
        is TransferState.AwaitingDesktopConfirm ->
            MigrationP2pReceiveState.AwaitingDesktopConfirm(transfer.peerAlias)

        is TransferState.AwaitingDesktopConnect ->
            MigrationP2pReceiveState.AwaitingDesktopConnect(transfer.peerAlias)

        is TransferState.Transferring ->
            MigrationP2pReceiveState.Receiving(
                progress = transfer.progress,
                peerAlias = transfer.peerAlias,
                totalBytes = transfer.totalBytes,
            )
        TransferState.Promoting ->
            MigrationP2pReceiveState.Verifying
        // Two-stage activation gate for handoffs. The receipt is the primary
        // activation trigger; the timer is a bounded fallback so a missed or
        // delayed receipt can't strand the user.
        TransferState.Promoted ->
            if (!credentialHandoff) {
                // Without a handoff, no receipt is awaited.
                MigrationP2pReceiveState.Promoted
            } else if (receiptDelivered) {
                MigrationP2pReceiveState.Activated
            } else {
                // Receipt not yet observed. Arm the fallback timer; if the receipt
                // arrives first the `receiptDelivered` branch above activates immediately.
                armReceiptFallback()
                // Verifying stays until either receiptDelivered turns true or the timer above
                // fires.
                MigrationP2pReceiveState.Verifying
            }
        is TransferState.Failed -> {
            L.w { "[MigrationV2][P2P][Rx] receive failed reason=${transfer.reason}" }
            MigrationP2pReceiveState.Error(transfer.reason)
        }
        TransferState.CommittedUnconfirmed ->
            MigrationP2pReceiveState.CommittedUnconfirmed
        TransferState.Cancelled -> MigrationP2pReceiveState.Skipped
    }

    /** Arm the receipt-loss fallback once ([RECEIPT_FLUSH_TIMEOUT_MS]). Guarded by
     *  [receiptFallbackJob].isActive so repeated Promoted re-collections don't re-arm. */
    private fun armReceiptFallback() {
        // mapToUiState runs on every emission while Promoted, so the timer must arm only once.
        if (receiptFallbackJob?.isActive == true) return
        receiptFallbackJob = viewModelScope.launch {
            delay(RECEIPT_FLUSH_TIMEOUT_MS)
            L.w { "[MigrationV2][Handoff] receipt not observed within ${RECEIPT_FLUSH_TIMEOUT_MS}ms — activating anyway" }
            // Only a UI still at Verifying is activated. Any other state, whether already
            // activated, left or failed, stays in place.
            _state.update { if (it is MigrationP2pReceiveState.Verifying) MigrationP2pReceiveState.Activated else it }
        }
    }

    init {
        // Reset any terminal leftover from a previous attempt so it can't leak in on
        // entry. A credential handoff keeps Promoted. Idle/active states are untouched.
        val seeded = MigrationTransferStateHolder.state.value
        // A terminal leftover is reset so an old result can't show on entry. The one exception is
        // Promoted under a credential handoff, because that transfer still waits for its receipt
        // and must reach the Verifying/Activated mapping below.
        if (seeded.isTerminal() && !(credentialHandoff && seeded == TransferState.Promoted)) {
            MigrationTransferStateHolder.reset()
        }
        // Four sources are chained because Triple holds only three values. The collect runs once
        // every source has emitted.
        viewModelScope.launch {
            MigrationTransferStateHolder.state
                .combine(MigrationTransferStateHolder.qrPayload) { transfer, qr -> transfer to qr }
                .combine(MigrationTransferStateHolder.receiptDelivered) { (transfer, qr), receiptDelivered ->
                    Triple(transfer, qr, receiptDelivered)
                }
                .combine(_codeRefreshed) { (transfer, qr, receiptDelivered), refreshed ->
                    Snapshot(transfer, qr, receiptDelivered, refreshed)
                }
                .collect { (transfer, qr, receiptDelivered, refreshed) ->
                    // Note the code BEFORE the mapping.
                    noteCodeRotation(qr)
                    // keepPeer gets the pre-update state as `current`. The passthrough states in
                    // mapToUiState also read _state.value, so they keep whatever is shown.
                    _state.update { keepPeer(mapToUiState(transfer, qr, receiptDelivered, refreshed), it) }
                    // Same-device: once this VM's pairing payload is available, hand it
                    // to the old app exactly once.
                    if (sameDevice && ownsPairing &&
                        transfer is TransferState.WaitingForPeer && qr != null && !legacySenderLaunched
                    ) {
                        // The flag is set before the launch, so a re-emission during the launch
                        // can't send a second effect.
                        legacySenderLaunched = true
                        launchLegacySender(qr)
                    }
                }
        }
    }

    /** Guards the one-shot legacy-sender launch from the state collect. */
    private var legacySenderLaunched = false

    /** Same-device: hands the encoded pairing payload to the old app on this phone. */
    private fun launchLegacySender(qr: QrPayload) {
        L.i { "[MigrationV2][P2P][Rx] same-device: handing the pairing payload to the old app" }
        _effects.trySend(MigrationP2pReceiveEffect.LaunchLegacySender(QrPayloadCodec.encodeText(qr)))
    }

    /**
     * Destructured in the collect, so the property order must match the Snapshot(...)
     * construction.
     */
    private data class Snapshot(
        val transfer: TransferState,
        val qr: QrPayload?,
        val receipt: Boolean,
        val refreshed: Boolean,
    )

    private companion object {
        /** Bounded receipt-flush window ([TransferState.Promoted] fallback activation). */
        const val RECEIPT_FLUSH_TIMEOUT_MS: Long = 3_000
    }
}
