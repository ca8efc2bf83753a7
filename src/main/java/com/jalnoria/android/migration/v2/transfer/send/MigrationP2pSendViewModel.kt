package com.jalnoria.android.migration.v2.transfer.send

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.R
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.migration.v2.export.ExportEstimate
import com.jalnoria.android.migration.v2.handoff.HandoffAuthPolicy
import com.jalnoria.android.migration.v2.handoff.HandoffSpaceCheck
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffReconciler
import com.jalnoria.android.migration.v2.transfer.MigrationTransferService
import com.jalnoria.android.migration.v2.transfer.MigrationTransferStateHolder
import com.jalnoria.android.migration.v2.transfer.PendingVerdict
import com.jalnoria.android.migration.v2.transfer.SenderSessionRef
import com.jalnoria.android.migration.v2.transfer.SenderVerdictTracker
import com.jalnoria.android.migration.v2.transfer.TransferNotice
import com.jalnoria.android.migration.v2.transfer.TransferState
import com.jalnoria.android.migration.v2.transfer.Verdict
import com.jalnoria.android.migration.v2.transfer.isTerminal
import com.jalnoria.android.p2p.android.client.SenderHttpClient
import com.jalnoria.android.p2p.android.qr.QrPayloadCodec
import com.jalnoria.android.p2p.engine.model.QrPayload
import com.jalnoria.android.p2p.engine.model.TransferDirection
import com.jalnoria.android.p2p.engine.model.direction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The sender leg of the transfer: scan the receiver's QR, then hand off to the transfer
 * service, which sends to the receiver at the scanned address.
 */
class MigrationP2pSendViewModel(
    internal val appContext: Context,
    private val estimator: (suspend () -> ExportEstimate)? = null,
    private val autoStart: Boolean = false,
    private val initialIncludeAttachments: Boolean = true,
    private val credentialHandoff: Boolean = false,
    private val handoffBlockReason: (() -> String?)? = null,
    private val authMethod: (() -> HandoffAuthPolicy.Method?)? = null,
    private val spaceVerdict: ((ExportEstimate, Boolean) -> HandoffSpaceCheck.Verdict)? = null,
    private val reconcile: (suspend () -> MigrationHandoffReconciler.Outcome)? = null,
    private val awaitPeerConfirm: Boolean = false,
    private val resolveEndpoint: (suspend (QrPayload) -> QrPayload?)? = null,
    private val claimPairing: (suspend (QrPayload) -> SenderHttpClient.PairingClaim)? = null,
    private val loadPendingVerdict: (suspend () -> PendingVerdict?)? = null,
    private val clearPendingVerdict: (suspend () -> Unit)? = null,
    private val probeVerdict: (suspend (SenderSessionRef) -> Verdict)? = null,
    /**
     * Settles a re-checked verdict when the caller keeps its own record of the unconfirmed
     * hand-over. Nullable — null keeps the plain [clearPendingVerdict] behavior.
     */
    private val settleVerdict: (suspend (SenderSessionRef, Verdict) -> Boolean)? = null,
    private val deviceReplacement: Boolean = false
) : ViewModel() {

    private val _state = MutableStateFlow<MigrationP2pSendState>(MigrationP2pSendState.Idle)
    val state: StateFlow<MigrationP2pSendState> = _state.asStateFlow()

    private val _targetAlias = MutableStateFlow<String?>(null)
    val targetAlias: StateFlow<String?> = _targetAlias.asStateFlow()

    /** Same-device (localhost) target. */
    private val _sameDevice = MutableStateFlow(false)
    val sameDevice: StateFlow<Boolean> = _sameDevice.asStateFlow()

    /**
     * receiveAsFlow hands each effect to one collector only; a buffered effect waits until the
     * screen collects again.
     */
    private val _effects = Channel<MigrationP2pSendEffect>(Channel.BUFFERED)
    val effects: Flow<MigrationP2pSendEffect> = _effects.receiveAsFlow()

    /** The raw scanned payload held until Send — it carries the transfer key; never logged. */
    private var scannedRaw: String? = null
    /**
     * The target alias, held from the scan until Ready is built from it.
     */
    private var pendingAlias: String? = null
    /** Export-size estimate for the current hand-over; drives the progress denominator. */
    private var estimatedTotalBytes: Long = 0L

    /** Whether a send was handed to the transfer service. */
    var sendStarted: Boolean = false
        private set

    /** One-shot user-presence gate for the handoff send. */
    private var authConfirmed = false
    private var readyBeforeAuth: MigrationP2pSendState.Ready? = null
    private var reconcileJob: Job? = null

    /** One re-check in flight at a time. */
    private var recheckJob: Job? = null

    init {
        // A terminal state left over from an earlier transfer is cleared before the collector wires.
        if (MigrationTransferStateHolder.state.value.isTerminal()) {
            MigrationTransferStateHolder.reset()
        }
        viewModelScope.launch {
            MigrationTransferStateHolder.state.collect { transfer -> mapTransfer(transfer) }
        }
        viewModelScope.launch {
            MigrationTransferStateHolder.notices.collect { notice ->
                val messageRes = when (notice) {
                    TransferNotice.CANCEL_TOO_LATE -> R.string.migration_p4_cancel_too_late
                }
                emit(MigrationP2pSendEffect.Toast(appContext.getString(messageRes)))
            }
        }
        // The pending-verdict check runs only when no transfer is live in the holder; a live
        // transfer owns the screen instead.
        if (MigrationTransferStateHolder.state.value == TransferState.Idle) {
            // A pending verdict from an earlier send: ask the receiver before showing anything.
            viewModelScope.launch {
                val pending = loadPendingVerdict?.invoke() ?: return@launch
                L.i { "[MigrationV2][P2P][Tx] pending verdict found on open — asking the receiver first" }
                recheckVerdict(pending.session)
            }
        }
    }

    fun onIntent(intent: MigrationP2pSendIntent) {
        when (intent) {
            MigrationP2pSendIntent.LaunchScan -> {
                _state.update { MigrationP2pSendState.Scanning }
                emit(MigrationP2pSendEffect.LaunchScanActivity)
            }

            is MigrationP2pSendIntent.QrScanned -> onScanned(intent.raw)

            MigrationP2pSendIntent.ScanCancelled -> _state.update { MigrationP2pSendState.Idle }

            MigrationP2pSendIntent.Send -> startSend()

            // Cancel only goes to the service; the resulting Cancelled state arrives through
            // mapTransfer.
            MigrationP2pSendIntent.Cancel -> MigrationTransferService.cancel(appContext)

            MigrationP2pSendIntent.Close -> emit(MigrationP2pSendEffect.Finish)

            is MigrationP2pSendIntent.SetIncludeAttachments -> _state.update { state ->
                if (state is MigrationP2pSendState.Ready) {
                    withSpaceVerdict(state.copy(includeAttachments = intent.include))
                } else {
                    state
                }
            }

            MigrationP2pSendIntent.ReturnToPeer -> emit(MigrationP2pSendEffect.ReturnToPeerApp)

            MigrationP2pSendIntent.AuthSucceeded -> onAuthSucceeded()

            MigrationP2pSendIntent.AuthFailed -> onAuthFailed()

            MigrationP2pSendIntent.RecheckPeer -> startReconcile()

            MigrationP2pSendIntent.RecheckVerdict -> viewModelScope.launch {
                val pending = loadPendingVerdict?.invoke()
                if (pending == null) {
                    _state.update {
                        // With no pending record there is nothing to ask, so the send is shown as
                        // unreachable.
                        MigrationP2pSendState.Unconfirmed(MigrationP2pSendState.Unconfirmed.Phase.UNREACHABLE)
                    }
                } else {
                    recheckVerdict(pending.session)
                }
            }

            MigrationP2pSendIntent.DiscardUnconfirmed -> viewModelScope.launch {
                L.i { "[MigrationV2][P2P][Tx] user discarded the unconfirmed send after checking the new device" }
                clearPendingVerdict?.invoke()
                _state.update { MigrationP2pSendState.Idle }
            }

            MigrationP2pSendIntent.RefreshPairing -> requestFreshPairing()
            MigrationP2pSendIntent.RescanLink -> {
                emit(MigrationP2pSendEffect.RescanLink)
            }

            MigrationP2pSendIntent.OpenStorageSettings -> {
                emit(MigrationP2pSendEffect.OpenStorageSettings)
            }
            MigrationP2pSendIntent.OpenUpdate -> {
                emit(MigrationP2pSendEffect.OpenUpdatePage)
            }
        }
    }

    /**
     * On resume: re-run the reconcile for a failed credential handoff, and re-ask the receiver
     * for the verdict of an idle or unreachable unconfirmed send.
     */
    fun onScreenResumed() {
        // Only a credential handoff with a reconciler reruns the reconcile on resume.
        if (credentialHandoff && _state.value is MigrationP2pSendState.Failed) startReconcile()
        val unconfirmed = _state.value as? MigrationP2pSendState.Unconfirmed ?: return
        if (unconfirmed.phase == MigrationP2pSendState.Unconfirmed.Phase.IDLE ||
            unconfirmed.phase == MigrationP2pSendState.Unconfirmed.Phase.UNREACHABLE
        ) {
            onIntent(MigrationP2pSendIntent.RecheckVerdict)
        }
    }

    private fun recheckVerdict(session: SenderSessionRef) {
        val probe = probeVerdict ?: return // no probe wired; nothing to ask
        // A second request while one probe runs is dropped and leaves the CHECKING state alone.
        if (recheckJob?.isActive == true) return
        _state.update { MigrationP2pSendState.Unconfirmed(MigrationP2pSendState.Unconfirmed.Phase.CHECKING) }
        recheckJob = viewModelScope.launch {
            // A probe that throws counts as unreachable rather than as a result.
            val verdict = runCatching { probe(session) }
                .getOrElse { Verdict.Unknown(Verdict.Unknown.Reason.UNREACHABLE) }
            // A verdict that could not be settled leaves the send unconfirmed.
            if (!settle(session, verdict)) {
                L.w { "[MigrationV2][P2P][Tx] event=recheck_verdict_not_applied" }
                _state.update {
                    MigrationP2pSendState.Unconfirmed(MigrationP2pSendState.Unconfirmed.Phase.UNREACHABLE)
                }
                return@launch
            }
            when (verdict) {
                Verdict.Succeeded -> {
                    L.i { "[MigrationV2][P2P][Tx] re-check: the receiver finished — done" }
                    _state.update { MigrationP2pSendState.Done }
                }
                is Verdict.Ended -> {
                    L.i { "[MigrationV2][P2P][Tx] re-check: the receiver ended with ${verdict.terminal}" }
                    _state.update {
                        MigrationP2pSendState.Failed(SenderVerdictTracker.reasonFor(verdict))
                    }
                }
                is Verdict.Unknown -> {
                    // An unknown verdict is never a result.
                    L.w { "[MigrationV2][P2P][Tx] re-check: still unknown (${verdict.reason})" }
                    _state.update {
                        MigrationP2pSendState.Unconfirmed(MigrationP2pSendState.Unconfirmed.Phase.UNREACHABLE)
                    }
                }
            }
        }
    }

    /** Clears the persisted unconfirmed state unless the caller settles it itself. */
    private suspend fun settle(session: SenderSessionRef, verdict: Verdict): Boolean {
        settleVerdict?.let { return it(session, verdict) }
        // An Unknown verdict keeps the pending record, so a later open or resume can ask the
        // receiver again.
        if (verdict !is Verdict.Unknown) clearPendingVerdict?.invoke()
        return true
    }

    /** Resolve the export size off the main thread; failure is survivable (unknown denominator). */
    private fun estimateSize() {
        val estimator = estimator ?: return
        // The estimate is computed on IO and applied only while the state is still Ready. If the
        // user has moved on, it is dropped.
        viewModelScope.launch(Dispatchers.IO) {
            runCatching { estimator() }
                .onFailure { L.w { "[MigrationV2][P2P][Tx] size estimate failed: ${it.message}" } }
                .getOrNull()?.let { estimate ->
                    _state.update { state ->
                        if (state is MigrationP2pSendState.Ready) {
                            withSpaceVerdict(state.copy(estimate = estimate))
                        } else {
                            state
                        }
                    }
                }
        }
    }

    /** The currently-live transfer state, or null when idle, terminal, waiting for a peer or starting. */
    private fun inFlightOrNull(): TransferState? {
        val current = MigrationTransferStateHolder.state.value
        return current.takeIf {
            it != TransferState.Idle && !it.isTerminal() &&
                it !is TransferState.WaitingForPeer && it != TransferState.Starting
        }
    }

    private fun onScanned(raw: String) {
        // A new scan cannot replace the target of a transfer that is already moving data.
        inFlightOrNull()?.let { current ->
            L.w { "[MigrationV2][P2P][Tx] scan ignored: transfer in flight (${current::class.simpleName})" }
            emit(MigrationP2pSendEffect.Toast(appContext.getString(R.string.migration_p2p_send_transfer_in_flight)))
            return
        }
        // decode returns null for anything that is not a p2p migration code.
        val payload = QrPayloadCodec.decode(raw)
        when {
            // Not a p2p migration code.
            payload == null -> {
                emit(MigrationP2pSendEffect.Toast(appContext.getString(R.string.migration_p2p_send_scan_not_p2p)))
                _state.update { MigrationP2pSendState.Idle }
            }
            // A computer export code (DOWNLOAD direction) is not a send target.
            payload.direction == TransferDirection.DOWNLOAD -> {
                L.w { "[MigrationV2][P2P][Tx] scan declined kind=computer_export" }
                emit(
                    MigrationP2pSendEffect.Toast(
                        appContext.getString(com.jalnoria.android.chat.R.string.scan_computer_export_code_hint)
                    )
                )
                _state.update { MigrationP2pSendState.Idle }
            }
            // A code without a transfer key can't carry a hand-over.
            payload.transferKey == null -> {
                emit(MigrationP2pSendEffect.Toast(appContext.getString(R.string.migration_p2p_send_scan_no_key)))
                _state.update { MigrationP2pSendState.Idle }
            }
            // Multi-address code with a resolver: race the candidates and settle on the
            // address that answers.
            payload.candidates.size > 1 && resolveEndpoint != null -> {
                // Show the target while the race runs.
                pendingAlias = payload.alias
                _targetAlias.value = payload.alias
                viewModelScope.launch {
                    val resolved = runCatching { resolveEndpoint.invoke(payload) }
                        .onFailure { L.w { "[MigrationV2][P2P][Tx] address race failed: ${it.message}" } }
                        .getOrNull()
                    // The resolved payload is re-encoded so scannedRaw, which is what the service
                    // is given, carries the address that answered rather than the full candidate
                    // list.
                    val settled = resolved?.let { runCatching { QrPayloadCodec.encodeText(it) }.getOrNull() }
                    if (resolved != null && settled != null) {
                        onTargetSettled(settled, resolved)
                    } else {
                        // No candidate answered, or the settled payload fails to round-trip
                        // through the codec: fall back to the scanned code.
                        onTargetSettled(raw, payload)
                    }
                }
            }
            // Single-address code — nothing to race.
            else -> onTargetSettled(raw, payload)
        }
    }

    /** An address is settled (raced or single) — reflect the target and go on to the claim. */
    private fun onTargetSettled(raw: String, payload: QrPayload) {
        scannedRaw = raw
        pendingAlias = payload.alias
        _targetAlias.value = payload.alias
        // Same-device target: 127.0.0.1 is the same-device sentinel.
        _sameDevice.value = payload.ip == "127.0.0.1"
        L.i { "[MigrationV2][P2P][Tx] scanned target ${payload.alias} @ ${payload.ip}:${payload.port} autoStart=$autoStart" }
        // Credential handoff: a block stops the flow before any claim or send.
        if (credentialHandoff && blockIfNeeded()) return
        claimThenReady(payload)
    }

    /**
     * Claims the pairing with a remote receiver before showing Ready; same-device and
     * auto-start sends skip the claim.
     */
    private fun claimThenReady(payload: QrPayload) {
        val claim = claimPairing
        // Without a claim function, for a same-device target, or with autoStart, Ready is entered
        // directly.
        if (claim == null || _sameDevice.value || autoStart) {
            enterReady()
            return
        }
        viewModelScope.launch {
            // A claim that throws is treated as UNREACHABLE.
            when (runCatching { claim.invoke(payload) }.getOrElse { SenderHttpClient.PairingClaim.UNREACHABLE }) {
                SenderHttpClient.PairingClaim.EXPIRED -> rescan(R.string.migration_p3_reason_expired)
                SenderHttpClient.PairingClaim.ACCEPTED -> enterReady()
                SenderHttpClient.PairingClaim.UNREACHABLE -> {
                    L.w { "[MigrationV2][P2P][Tx] claim unanswered — peer unreachable" }
                    _state.update { MigrationP2pSendState.Failed("peer-unreachable") }
                }
            }
        }
    }

    /** Stale code: toast, clear the settled target and go straight back to the scanner. */
    private fun rescan(messageRes: Int) {
        emit(MigrationP2pSendEffect.Toast(appContext.getString(messageRes)))
        // Clearing scannedRaw makes a Send before the next scan show the "scan first" toast.
        scannedRaw = null
        _state.update { MigrationP2pSendState.Scanning }
        emit(MigrationP2pSendEffect.LaunchScanActivity)
    }

    /** True when the hand-over is blocked; the state then shows the reason. */
    private fun blockIfNeeded(): Boolean {
        val reason = handoffBlockReason?.invoke() ?: return false
        L.w { "[MigrationV2][Handoff] hand-over blocked reason=$reason" }
        _state.update { MigrationP2pSendState.Blocked(reason) }
        return true
    }

    /**
     * Gates the send behind re-entered user presence; returns false when there is no lock
     * to ask for.
     */
    private fun requestAuth(ready: MigrationP2pSendState.Ready): Boolean {
        // No authMethod supplier means no presence check.
        val method = authMethod?.invoke() ?: HandoffAuthPolicy.Method.NONE
        val effect = when (method) {
            HandoffAuthPolicy.Method.APP_LOCK -> MigrationP2pSendEffect.RequestAppLockAuth
            HandoffAuthPolicy.Method.DEVICE_CREDENTIAL -> MigrationP2pSendEffect.RequestDeviceCredentialAuth
            HandoffAuthPolicy.Method.NONE -> {
                L.i { "[MigrationV2][Handoff] auth skipped: no device lock" }
                return false
            }
        }
        // The Ready state is kept because Authenticating replaces it and both auth outcomes
        // restore it.
        readyBeforeAuth = ready
        _state.update { MigrationP2pSendState.Authenticating }
        emit(effect)
        return true
    }

    private fun onAuthSucceeded() {
        // A callback that arrives after the state has left Authenticating is ignored.
        if (_state.value !is MigrationP2pSendState.Authenticating) return
        L.i { "[MigrationV2][Handoff] user presence confirmed" }
        // Nothing shown resets this, so once presence is confirmed, later sends from this
        // ViewModel skip the prompt.
        authConfirmed = true
        // Ready is put back before startSend, which reads the Ready state for the space check, the
        // attachment choice and the estimate. Without it, ready would be null and the send would
        // fall back to attachments on and an estimate of 0.
        restoreReadyAfterAuth()
        startSend()
    }

    private fun onAuthFailed() {
        if (_state.value !is MigrationP2pSendState.Authenticating) return
        L.w { "[MigrationV2][Handoff] user presence not confirmed — staying on the confirmation page" }
        restoreReadyAfterAuth()
    }

    private fun restoreReadyAfterAuth() {
        readyBeforeAuth?.let { ready -> _state.update { ready } }
        readyBeforeAuth = null
    }

    /**
     * The scan resolved an address the sender can reach: model it as [MigrationP2pSendState.Ready].
     * [autoStart] then kicks the transfer service straight into the send.
     */
    private fun enterReady() {
        // Without a pending alias no Ready state is entered.
        val alias = pendingAlias ?: return
        _state.update {
            MigrationP2pSendState.Ready(
                alias = alias,
                estimate = null,
                includeAttachments = initialIncludeAttachments
            )
        }
        // Runs after Ready is set, because the estimate is only applied to a Ready state.
        estimateSize()
        // With autoStart the estimate has not arrived yet, so estimatedTotalBytes is 0 for this
        // send.
        if (autoStart) {
            startSend()
        }
    }

    private fun withSpaceVerdict(ready: MigrationP2pSendState.Ready): MigrationP2pSendState.Ready {
        val check = spaceVerdict ?: return ready
        val estimate = ready.estimate ?: return ready
        // The space check is about local storage, so it only applies to a same-device target.
        if (!_sameDevice.value) return ready
        // A throwing space check leaves Ready without a shortfall.
        return runCatching { check.invoke(estimate, ready.includeAttachments) }
            .onFailure { L.w { "[MigrationV2][Handoff] space check failed: ${it.message}" } }
            .getOrNull()
            ?.let { verdict ->
                if (!verdict.sufficient) {
                    L.w { "[MigrationV2][Handoff] insufficient storage shortfall=${verdict.shortfallBytes}" }
                }
                // shortfallBytes is copied even when the verdict is sufficient.
                ready.copy(spaceShortfallBytes = verdict.shortfallBytes)
            }
            ?: ready
    }

    private fun startSend() {
        val ready = _state.value as? MigrationP2pSendState.Ready
        if (ready != null && !ready.spaceSufficient) {
            L.w { "[MigrationV2][Handoff] send refused: not enough free space" }
            return
        }
        val raw = scannedRaw ?: run {
            emit(MigrationP2pSendEffect.Toast(appContext.getString(R.string.migration_p2p_send_scan_first)))
            return
        }
        // Credential handoff: a block, or a presence check still to be answered, stops the send.
        if (credentialHandoff && !authConfirmed &&
            (blockIfNeeded() || (ready != null && requestAuth(ready)))
        ) {
            return
        }
        val current = MigrationTransferStateHolder.state.value
        // Same predicate as inFlightOrNull; the two must stay in step or a scan and a send will
        // disagree on what counts as in flight.
        val running = current != TransferState.Idle && !current.isTerminal() &&
            current !is TransferState.WaitingForPeer && current != TransferState.Starting
        if (running) {
            L.w { "[MigrationV2][P2P][Tx] send start ignored: transfer in flight (${current::class.simpleName})" }
            emit(MigrationP2pSendEffect.Toast(appContext.getString(R.string.migration_p2p_send_transfer_in_flight)))
            return
        }
        // Idle or terminal: start from a clean holder. A waiting listener or a fresh Starting is
        // left for the service to evict.
        if (current == TransferState.Idle || current.isTerminal()) {
            MigrationTransferStateHolder.reset()
        } else {
            L.i { "[MigrationV2][P2P][Tx] send start: idle listener in the holder, the service evicts it" }
        }
        // With no Ready state (a Send from any other state), attachments default to included.
        val includeAttachments = ready?.includeAttachments ?: true
        // Example: with attachments off and offersAttachmentChoice true, totalBytes 5_000_000 and
        // withoutAttachmentsBytes 1_200_000 give 1_200_000. No estimate gives 0.
        estimatedTotalBytes = ready?.estimate?.let { estimate ->
            if (!includeAttachments && estimate.offersAttachmentChoice) {
                estimate.withoutAttachmentsBytes
            } else {
                estimate.totalBytes
            }
        } ?: 0L
        L.i { "[MigrationV2][P2P][Tx] send start includeAttachments=$includeAttachments handoff=$credentialHandoff estimate=$estimatedTotalBytes" }
        MigrationTransferService.startSender(
            appContext,
            raw,
            includeAttachments,
            credentialHandoff,
            awaitPeerConfirm,
            deviceReplacement
        )
        // Set only after the service has been started; every early return above leaves it false.
        sendStarted = true
        // Same-device: bring the receiver back to the front.
        if (_sameDevice.value) emit(MigrationP2pSendEffect.BringPeerToFront)
    }

    /** Merges the shared transfer holder state into the (Ready/Scanning/Idle-owned) send state. */
    internal fun mapTransfer(transfer: TransferState) {
        _state.update { current ->
            when (transfer) {
                // The holder going back to Idle does not overwrite the screen's own state.
                TransferState.Idle -> current // the local state owns Idle/Ready/Scanning/Failed
                TransferState.Starting -> MigrationP2pSendState.Preparing
                is TransferState.Transferring -> {
                    MigrationP2pSendState.Transferring(
                        progress = transfer.progress,
                        totalBytes = estimatedTotalBytes
                    )
                }
                // The holder state is kept on CommittedUnconfirmed; the unconfirmed screen comes
                // from VerdictStalled or Unknown.
                TransferState.CommittedUnconfirmed -> current
                TransferState.Sent -> MigrationP2pSendState.Done
                TransferState.AwaitingVerdict -> MigrationP2pSendState.AwaitingVerdict
                TransferState.VerdictStalled -> MigrationP2pSendState.Unconfirmed(MigrationP2pSendState.Unconfirmed.Phase.WAITING)
                TransferState.Unknown -> MigrationP2pSendState.Unconfirmed(MigrationP2pSendState.Unconfirmed.Phase.IDLE)
                TransferState.AwaitingPeerConfirm -> MigrationP2pSendState.AwaitingPeerConfirm
                // Not mapped: keep the current state.
                is TransferState.WaitingForPeer,
                TransferState.Promoting,
                TransferState.Promoted,
                is TransferState.AwaitingDesktopConfirm,
                is TransferState.AwaitingDesktopConnect -> current
                is TransferState.Failed -> {
                    L.w { "[MigrationV2][P2P][Tx] send failed reason=${transfer.reason}" }
                    // Failed stays non-retryable until the reconcile outcome arrives. If this
                    // update lambda runs again, the isActive guard in startReconcile keeps it to
                    // one job.
                    if (credentialHandoff && reconcile != null) {
                        startReconcile()
                        MigrationP2pSendState.Failed(transfer.reason, retryEnabled = false)
                    } else {
                        MigrationP2pSendState.Failed(transfer.reason)
                    }
                }
                TransferState.Cancelled -> MigrationP2pSendState.Cancelled
            }
        }
    }

    private fun startReconcile() {
        val reconcile = reconcile ?: return
        // One job at a time.
        if (reconcileJob?.isActive == true) return
        // Clear the previous outcome for the fresh round.
        _state.update { current ->
            if (current is MigrationP2pSendState.Failed) {
                current.copy(retryEnabled = false, reconcileOutcome = null)
            } else {
                current
            }
        }
        reconcileJob = viewModelScope.launch {
            val outcome = runCatching { reconcile() }
                .onFailure { L.w { "[MigrationV2][Handoff] reconcile failed: ${it.message}" } }
                .getOrDefault(MigrationHandoffReconciler.Outcome.UNKNOWN)
            L.i { "[MigrationV2][Handoff] reconcile outcome=$outcome" }
            // SIGNED_OUT and ALREADY_DONE leave Failed non-retryable with no outcome shown.
            if (outcome == MigrationHandoffReconciler.Outcome.SIGNED_OUT ||
                outcome == MigrationHandoffReconciler.Outcome.ALREADY_DONE
            ) {
                return@launch
            }
            // UNKNOWN is recorded as the outcome but does not allow a retry.
            val actionable = outcome != MigrationHandoffReconciler.Outcome.UNKNOWN
            _state.update { current ->
                if (current is MigrationP2pSendState.Failed) {
                    current.copy(retryEnabled = actionable, reconcileOutcome = outcome)
                } else {
                    current
                }
            }
        }
    }

    /** Asks the screen for a fresh pairing code; only a credential handoff uses one. */
    private fun requestFreshPairing() {
        if (!credentialHandoff) {
            L.w { "[MigrationV2][P2P][Tx] fresh pairing ignored: not a credential handoff" }
            return
        }
        emit(MigrationP2pSendEffect.RequestFreshPairing)
    }

    /**
     * A fresh scan came back — re-enter the pairing exactly as a first scan would and, once
     * Ready, send again.
     */
    fun onFreshPairing(raw: String) {
        // The state is read straight after the scan returns. Only a path that reaches Ready
        // without a race or claim coroutine is sent from here.
        onIntent(MigrationP2pSendIntent.QrScanned(raw))
        val ready = _state.value
        if (ready !is MigrationP2pSendState.Ready) {
            L.w { "[MigrationV2][P2P][Tx] fresh pairing did not re-pair state=${ready::class.simpleName}" }
            return
        }
        L.i { "[MigrationV2][P2P][Tx] fresh pairing accepted — restarting the send" }
        // With autoStart, entering Ready has already started the send.
        if (!autoStart) onIntent(MigrationP2pSendIntent.Send)
    }

    internal fun emit(effect: MigrationP2pSendEffect) {
        // viewModelScope runs on Dispatchers.Main.immediate, so a call from the main thread sends
        // at once. Effects keep call order while the buffered channel has room.
        viewModelScope.launch { _effects.send(effect) }
    }
}
