package com.jalnoria.android.migration.v2.transfer

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.content.pm.ServiceInfo
import androidx.core.content.ContextCompat
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.MigrationImportLauncher
import com.jalnoria.android.base.notification.NotificationChannelSpecs
import com.jalnoria.android.base.storage.user.StorageBoundUserManager
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.chat.jobs.DBJobSpecModel
import com.jalnoria.android.base.utils.ForegroundServiceStarter
import com.jalnoria.android.linkeddevices.LinkedDevicesCountStore
import com.jalnoria.android.migration.crypto.BackupCrypto
import com.jalnoria.android.migration.model.MigrationError
import com.jalnoria.android.migration.model.MigrationException
import com.jalnoria.android.migration.snapshot.BackupSnapshotter
import com.jalnoria.android.migration.v2.container.ContainerReader
import com.jalnoria.android.migration.v2.container.ContainerWriter
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffCompleter
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffGate
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffReconciler
import com.jalnoria.android.migration.v2.login.MigrationImportLauncherImpl
import com.jalnoria.android.migration.v2.pause.SenderMessagePause
import com.jalnoria.android.migration.v2.pause.SenderPauseRun
import com.jalnoria.android.migration.v2.pause.SenderVerdictSettlement
import com.jalnoria.android.migration.v2.pause.SettleResult
import com.jalnoria.android.migration.v2.restore.RestoreOrchestrator
import com.jalnoria.android.migration.v2.transfer.login.MigrationP2pReceiveController
import com.jalnoria.android.migration.v2.transfer.login.ReversePairController
import com.jalnoria.android.migration.v2.transfer.send.MigrationP2pSendController
import com.jalnoria.android.network.signal.DeviceRepository
import com.jalnoria.android.p2p.android.client.EndpointRace
import com.jalnoria.android.p2p.android.client.PrepareUploadRejectedException
import com.jalnoria.android.p2p.android.qr.QrPayloadCodec
import com.jalnoria.android.p2p.engine.model.QrPayload
import com.jalnoria.android.p2p.engine.upload.UploadReplyHeaders
import dagger.hilt.android.AndroidEntryPoint
import java.io.EOFException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.UUID
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.jalnoria.app.database.wcdb
import org.jalnoria.app.database.models.DBPendingMessageModelNew

/**
 * Foreground service that runs one device-migration transfer role — the receiver that shows
 * the pairing QR, or the sender that scanned it — and publishes its progress to
 * [MigrationTransferStateHolder].
 *
 * The UI starts it through [startReceiver] / [startReversePair] / [startSender] / [cancel]
 * and observes [MigrationTransferStateHolder] for the result.
 */
@AndroidEntryPoint
class MigrationTransferService : Hilt_MigrationTransferService() {

    @Inject lateinit var snapshotter: BackupSnapshotter
    @Inject lateinit var containerWriter: ContainerWriter
    @Inject lateinit var containerReader: ContainerReader
    @Inject lateinit var backupCrypto: BackupCrypto
    @Inject lateinit var restoreOrchestrator: RestoreOrchestrator
    @Inject lateinit var migrationImportLauncher: MigrationImportLauncher
    @Inject lateinit var environmentHelper: EnvironmentHelper
    @Inject lateinit var userManager: com.jalnoria.android.base.storage.user.StorageBoundUserManager
    @Inject lateinit var notificationHelper: MigrationTransferNotificationHelper
    @Inject lateinit var senderMessagePause: SenderMessagePause
    @Inject lateinit var pendingVerdictStore: PendingVerdictStore
    @Inject lateinit var handoffGate: MigrationHandoffGate
    @Inject lateinit var handoffCompleter: MigrationHandoffCompleter
    @Inject lateinit var deviceRepository: com.jalnoria.android.network.signal.DeviceRepository
    @Inject lateinit var linkedDevicesCountStore: LinkedDevicesCountStore
    @Inject lateinit var handoffReconciler: MigrationHandoffReconciler
    @Inject lateinit var verdictSettlement: SenderVerdictSettlement

    private val terminalNotices by lazy { TransferTerminalNotices(this, notificationHelper) }
    private val transferLocks by lazy { TransferLocks(this) }
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Separate from [serviceScope], whose role jobs are cancelled on teardown: the cancel ask
     * and the settlement release run here so that cancelling the roles does not cancel them.
     */
    private val controlScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The tracker works on controlScope, so tearDown's cancelChildren on serviceScope never
     * cancels its verdict bookkeeping or its cancel ask.
     */
    private val verdicts by lazy { SenderVerdictTracker(pendingVerdictStore, controlScope) }
    private val receiverEvents = ReceiverRoleEvents { percent -> notificationHelper.updateProgress(percent) }
    private val pairing = ReceiverPairing(
        pairingTimeoutMs = PAIRING_TIMEOUT_MS,
        rotateIntervalMs = PAIRING_ROTATE_INTERVAL_MS
    )

    /** Pause state of the latest send run. See [SenderPauseRun]. */
    @Volatile private var pauseRun: SenderPauseRun? = null

    /**
     * This is the only entry point for all four actions. Each start action calls
     * startForegroundCompat before its early returns, because a service started with
     * startForegroundService must call startForeground promptly even when the start is then
     * refused or ignored.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // A null intent gives a null action and falls to the else branch, which stops the service.
        // START_NOT_STICKY below means the system does not restart it with a null intent after
        // killing it.
        when (val action = intent?.action) {
            ACTION_START_RECEIVER -> {
                startReceiverRole(
                    account = intent.getStringExtra(EXTRA_ACCOUNT).orEmpty(),
                    sameDevice = intent.getBooleanExtra(EXTRA_SAME_DEVICE, false),
                    credentialHandoff = intent.getBooleanExtra(EXTRA_CREDENTIAL_HANDOFF, false)
                )
            }
            ACTION_START_SENDER -> {
                startSenderRole(
                    raw = intent.getStringExtra(EXTRA_QR_PAYLOAD).orEmpty(),
                    includeAttachments = intent.getBooleanExtra(EXTRA_INCLUDE_ATTACHMENTS, true),
                    credentialHandoff = intent.getBooleanExtra(EXTRA_CREDENTIAL_HANDOFF, false),
                    awaitPeerConfirm = intent.getBooleanExtra(EXTRA_AWAIT_PEER_CONFIRM, false),
                    deviceReplacement = intent.getBooleanExtra(EXTRA_DEVICE_REPLACEMENT, false)
                )
            }
            ACTION_START_REVERSE_PAIR -> {
                // The payload is only handed to [pairing]. The receiver waiting in runReceiver
                // picks it up from awaitPeerOrScan, so this action has no effect on a service
                // without a waiting receiver.
                pairing.requestScan(intent.getStringExtra(EXTRA_QR_PAYLOAD).orEmpty())
            }
            ACTION_CANCEL -> {
                cancelTransfer()
            }
            else -> {
                L.w { "[MigrationV2][P2P][FGS] unknown action=${action} — stopping" }
                stopSelf()
            }
        }
        return START_NOT_STICKY
    }

    private fun startReceiverRole(
        account: String,
        sameDevice: Boolean,
        credentialHandoff: Boolean = false
    ) {
        L.i { "[MigrationV2][P2P][FGS] start role=RECEIVER sameDevice=$sameDevice handoff=$credentialHandoff" }
        notificationHelper.returnToTransferIntent =
            returnIntent(MigrationImportLauncherImpl.createP2pReceiveIntentFor(this, account, sameDevice, credentialHandoff = credentialHandoff))
        // A refused start has already called stopSelf or failed inside startForegroundCompat, so
        // nothing else is done here.
        if (!startForegroundCompat()) {
            L.w { "[MigrationV2][P2P][FGS] startForeground refused — abort receiver" }
            return
        }
        if (isTransferInFlight()) {
            // An idle listener is evicted for the new start; a live transfer keeps running and
            // this duplicate start is ignored.
            if (!evictIdleListener()) {
                L.w { "[MigrationV2][P2P][FGS] start ignored — transfer already in flight" }
                return
            }
        }
        // Reset first so a terminal state left by an earlier run is not read as this run's state
        // before Starting is published.
        MigrationTransferStateHolder.reset()
        MigrationTransferStateHolder.update(TransferState.Starting)
        pairing.resetScan()
        // No Wi-Fi lock when both roles run on this same device.
        transferLocks.acquire(!sameDevice)
        // Roles run as children of serviceScope, which is what lets tearDown and evictIdleListener
        // cancel them with cancelChildren.
        serviceScope.launch { runReceiver(account, sameDevice, credentialHandoff) }
    }

    /**
     * The app's database handle still reads the file the promote replaced, and the promoted file
     * holds only the tables the staging import made: it is opened again there with all its tables,
     * the job queue's and the failed-message queue's (made once as the app starts) among them.
     */
    private fun reopenPromotedDatabase() {
        wcdb.db.close()
        wcdb.tablesMap.forEach { (name, binding) -> wcdb.db.createTable(name, binding) }
        wcdb.db.createTable("job_spec", DBJobSpecModel)
        wcdb.db.createTable("failed_message", DBPendingMessageModelNew)
    }

    /**
     * Brings up the P2P receiver, publishes its QR and [TransferState.WaitingForPeer], rotates
     * the PIN while waiting (unless [sameDevice]), and then either serves the pushing peer or,
     * when this device scans the peer's QR instead, runs the reverse pairing.
     * Runs on [serviceScope].
     */
    internal suspend fun runReceiver(account: String, sameDevice: Boolean = false, credentialHandoff: Boolean = false) {
        val controller = MigrationP2pReceiveController(
            context = applicationContext,
            writer = containerWriter,
            reader = containerReader,
            crypto = backupCrypto,
            orchestrator = restoreOrchestrator,
            environmentHelper = environmentHelper,
            appVersion = "2.4.9",
            loggingInAccount = account,
            credentialHandoff = credentialHandoff,
            handoffGate = handoffGate,
            isFreshTarget = migrationImportLauncher::isFreshInstallTarget
        )
        // Attached for the life of this role only; the finally block detaches it on every exit,
        // including cancellation.
        receiverEvents.attach(serviceScope)
        try {
            val handle = controller.startReceiver(
                scope = serviceScope,
                onProgress = receiverEvents::onProgress,
                onEvent = receiverEvents::onServerEvent,
                onBodyComplete = ::publishPromoting,
                onPromoted = {
                    reopenPromotedDatabase()
                    MigrationTransferStateHolder.update(TransferState.Promoting)
                    MigrationTransferStateHolder.update(TransferState.Promoted)
                },
                onCommittedUnconfirmed = {
                    reopenPromotedDatabase()
                    MigrationTransferStateHolder.update(TransferState.CommittedUnconfirmed)
                },
                onRejected = { reason ->
                    // While promoting the failure is reported at once; otherwise it is deferred.
                    if (isPromoting()) {
                        // During promotion the failure is final at once. Otherwise failEventually
                        // leaves receiverEvents to decide when it becomes the published state.
                        receiverEvents.fail(reason, true)
                    } else {
                        receiverEvents.failEventually(reason)
                    }
                },
                sameDevice = sameDevice
            )
            val displayTarget = handle.displayTarget
            MigrationTransferStateHolder.publishQr(displayTarget)
            MigrationTransferStateHolder.update(
                TransferState.WaitingForPeer(displayTarget.ip, displayTarget.port, displayTarget.pin)
            )
            L.i { "[MigrationV2][P2P][FGS] receiver up ip=${displayTarget.ip} port=${displayTarget.port}" }
            // The PIN is not rotated when both roles run on this same device.
            val rotator = if (sameDevice) null else serviceScope.launch { pairing.rotatePin(controller) }
            // Either a peer pushes into this receiver, or this device scans the peer's QR to
            // start a reverse pairing.
            val scannedMac = pairing.awaitPeerOrScan()
            // Once a peer connects or a scan arrives, PIN rotation must stop so the QR in use is
            // not replaced.
            rotator?.cancel()
            scannedMac?.let {
                runReversePair(account, handle, it)
            }
        } catch (e: Throwable) {
            // Cancellation from tearDown or evictIdleListener must keep propagating. The finally
            // block still runs, and finishRole then sees the inactive job and leaves the service
            // alone.
            if (e is CancellationException) throw e
            L.e { "[MigrationV2][P2P][FGS] receiver failed: ${describeFailure(e)}" }
            MigrationTransferStateHolder.update(TransferState.Failed(failureReason(e)))
        } finally {
            receiverEvents.detach()
            // The shutdown depends on the state when the role ends. tearDown publishes Cancelled
            // before cancelling the role, so a cancelled receiver takes the lingering branch. An
            // Unknown terminal or an evicted receiver (after reset) takes the plain stop.
            when (MigrationTransferStateHolder.state.value) {
                TransferState.Promoted -> controller.lingerReceiver()
                TransferState.Cancelled,
                is TransferState.Failed -> controller.lingerAfterUnsuccessfulEnd()
                else -> controller.stopReceiver()
            }
            finishRole()
        }
    }

    /**
     * Runs the reverse pairing against the scanned peer [mac] over this receiver's pairing
     * registry, then waits until the transfer reaches a terminal state.
     */
    private suspend fun runReversePair(
        account: String,
        handle: MigrationP2pReceiveController.ReceiverHandle,
        mac: QrPayload
    ) {
        val controller = ReversePairController(
            appContext = applicationContext,
            registry = handle.pairingRegistry,
            environmentHelper = environmentHelper,
            appVersion = "2.4.9",
            account = account
        )
        controller.run(serviceScope, mac, handle.displayTarget)
        // Holds runReceiver here until a terminal state, so its finally block does not stop the
        // receiver while the reverse pairing still uses its pairing registry.
        MigrationTransferStateHolder.state.first { it.isTerminal() }
    }

    /** Applies a sender callback's state only while the holder still accepts sender callbacks. */
    private fun advanceLiveSender(next: TransferState) {
        val state = MigrationTransferStateHolder.state.value
        if (state.acceptsSenderCallback()) {
            MigrationTransferStateHolder.update(next)
            return
        }
        L.w { "[MigrationV2][P2P][FGS] sender callback after ${state::class.simpleName} ignored: ${next::class.simpleName}" }
    }

    private fun startSenderRole(
        raw: String,
        includeAttachments: Boolean,
        credentialHandoff: Boolean = false,
        awaitPeerConfirm: Boolean = false,
        deviceReplacement: Boolean = false
    ) {
        L.i {
            "[MigrationV2][P2P][FGS] start role=SENDER includeAttachments=$includeAttachments handoff=$credentialHandoff" +
                " awaitPeerConfirm=$awaitPeerConfirm deviceReplacement=$deviceReplacement"
        }
        notificationHelper.returnToTransferIntent =
            returnIntent(MigrationImportLauncherImpl.createP2pSendIntentFor(this))
        if (!startForegroundCompat()) {
            L.w { "[MigrationV2][P2P][FGS] startForeground refused — abort sender" }
            return
        }
        // As in startReceiverRole, the foreground start comes first. An idle receiver is evicted,
        // and any other live transfer makes this start a no-op.
        if (isTransferInFlight() && !evictIdleListener()) {
            L.w { "[MigrationV2][P2P][FGS] start ignored — transfer already in flight" }
            return
        }
        // The payload is decoded only after startForeground. An undecodable QR still has to leave
        // the foreground state, publish Failed and stop the service.
        val target = QrPayloadCodec.decode(raw)
        if (target == null) {
            L.w { "[MigrationV2][P2P][FGS] sender start with undecodable QR — stopping" }
            MigrationTransferStateHolder.reset()
            MigrationTransferStateHolder.update(TransferState.Failed("invalid QR payload"))
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            return
        }
        MigrationTransferStateHolder.reset()
        MigrationTransferStateHolder.update(TransferState.Starting)
        transferLocks.acquire()
        serviceScope.launch {
            runSender(target, includeAttachments, credentialHandoff, awaitPeerConfirm, deviceReplacement)
        }
    }

    private fun isTransferInFlight(): Boolean {
        val state = MigrationTransferStateHolder.state.value
        // Idle and every terminal state both count as free, so a new start may replace a finished
        // run's state.
        return state != TransferState.Idle && !state.isTerminal()
    }

    /** Cancels a receiver that is only starting or waiting for a peer; false if anything else runs. */
    private fun evictIdleListener(): Boolean {
        val state = MigrationTransferStateHolder.state.value
        if (state !is TransferState.WaitingForPeer && state != TransferState.Starting) {
            return false
        }
        L.i { "[MigrationV2][P2P][FGS] evicting the idle receiver (${state::class.simpleName}) for a new start" }
        // The cancelled receiver's finally runs later, concurrently with the new start. Its
        // finishRole returns early on the cancelled job, so it does not stop the service the new
        // start is using.
        serviceScope.coroutineContext.cancelChildren()
        transferLocks.release()
        MigrationTransferStateHolder.reset()
        return true
    }

    /**
     * Drives one send run to completion: resolves the reachable address of [target], sends the
     * export, settles the pause run and publishes the terminal state. With [credentialHandoff]
     * the handoff id is recorded in the user store first and completed or reconciled at the end.
     */
    internal suspend fun runSender(
        target: QrPayload,
        includeAttachments: Boolean = true,
        credentialHandoff: Boolean = false,
        awaitPeerConfirm: Boolean = false,
        deviceReplacement: Boolean = false
    ) {
        // Without a handoff the id stays empty. newPauseRun then keys a device-replacement session
        // by a fresh UUID instead.
        val handoffId = if (credentialHandoff) UUID.randomUUID().toString() else ""
        if (credentialHandoff) {
            // The id is recorded before any network work. The CancellationException branch clears
            // it again, and the other outcomes complete or reconcile it.
            userManager.update(true) { migrationHandoffId = handoffId }
        }
        val run = newPauseRun(deviceReplacement, credentialHandoff, handoffId)
        // Published in the field so tearDown can mark the asked cancel and finishTearDown can read
        // the session id of this run.
        pauseRun = run
        // Set from the upload reply headers.
        var handoffInstalled = false
        var replayed = false
        // Every path ends in one catch that settles `run` exactly once: settleResult,
        // settleCancel, settleVerdict or settleFailure. The finally block then calls finishRole.
        try {
            MigrationTransferStateHolder.update(TransferState.Transferring(TransferState.Role.SENDER, INDETERMINATE))

            // Picks the advertised candidate address that answers.
            val resolved = EndpointRace.resolve(target)
            // No answering address is turned into a SocketException, so it takes the generic
            // failure branch below.
            if (resolved == null) {
                throw SocketException(
                    "none of the ${target.candidates.size} advertised addresses answered"
                )
            }
            // Verdict state from an earlier run is cleared before this send can report onBodySent
            // or onPrepared.
            verdicts.reset()
            val controller = MigrationP2pSendController(
                context = applicationContext,
                writer = containerWriter,
                reader = containerReader,
                crypto = backupCrypto,
                snapshotter = snapshotter,
                environmentHelper = environmentHelper,
                userManager = userManager,
                appVersion = "2.4.9"
            )
            val ok = controller.sendRealExport(
                scope = serviceScope,
                target = resolved,
                onProgress = { fraction ->
                    advanceLiveSender(TransferState.Transferring(TransferState.Role.SENDER, fraction))
                    // The notification stays indeterminate until real bytes are counted.
                    if (fraction > 0f) {
                        // The percentage is truncated, for example 0.257 gives 25.
                        notificationHelper.updateProgress((fraction * 100).toInt())
                    }
                },
                onBodySent = {
                    L.i { "[MigrationV2][P2P][FGS] body sent — awaiting the receiver's verdict" }
                    advanceLiveSender(TransferState.AwaitingVerdict)
                    verdicts.onBodySent(run.session == null)
                },
                includeAttachments = includeAttachments,
                credentialHandoff = credentialHandoff,
                handoffId = handoffId,
                awaitPeerConfirm = awaitPeerConfirm,
                onAwaitingPeerConfirm = {
                    advanceLiveSender(TransferState.AwaitingPeerConfirm)
                },
                onReply = { headers ->
                    handoffInstalled = UploadReplyHeaders.handoffInstalled(headers)
                },
                onRejected = { replayed = true },
                onSessionPrepared = { session -> verdicts.onPrepared(session); run.onSessionPrepared(session) },
                verdictWatch = VerdictWatch(),
                onVerdictStall = { stalled -> advanceVerdictWait(if (stalled) TransferState.VerdictStalled else TransferState.AwaitingVerdict) },
                pauseSession = run.session
            )
            // The handoff counts as registered only when the upload returned ok and the reply
            // headers confirmed the install.
            val registered = credentialHandoff && ok && handoffInstalled
            // The second argument is true exactly when a handoff was attempted but not
            // acknowledged, whatever `ok` was.
            val settled = run.settleResult(ok, credentialHandoff && !handoffInstalled, replayed)
            // resultTerminal gives the definite outcome, and pausedTerminal may still turn it into
            // Unknown for a non-handoff run.
            MigrationTransferStateHolder.update(
                pausedTerminal(settled, run, credentialHandoff, resultTerminal(ok, credentialHandoff, handoffInstalled))
            )
            if (credentialHandoff) {
                if (registered) {
                    handoffCompleter.complete(handoffId)
                } else {
                    // An ok upload without the install acknowledgment keeps this device's session
                    // and reconciles, the same as a failed send.
                    if (ok) {
                        L.w { "[MigrationV2][P2P][FGS] handoff answered 200 without the installed acknowledgment — keeping this session" }
                    }
                    reconcileAfterHandoffFailure()
                }
            }
        }
        // A cancelled run clears the recorded handoff id again.
        catch (e: CancellationException) {
            // Order matters here. The handoff id is cleared, then the pause run is settled and a
            // published Cancelled is corrected, and only then is the cancellation rethrown so the
            // finally block runs.
            if (credentialHandoff) userManager.update(true) { migrationHandoffId = "" }
            correctCancelledTerminal(run.settleCancel(), run, credentialHandoff)
            throw e
        }
        catch (e: SendVerdictException) {
            // The verdict's own state is the definite terminal, still subject to the pause-run
            // check in pausedTerminal.
            MigrationTransferStateHolder.update(
                pausedTerminal(run.settleVerdict(e.verdict), run, credentialHandoff, verdicts.stateFor(e.verdict))
            )
            if (credentialHandoff) reconcileAfterHandoffFailure()
        }
        catch (t: Throwable) {
            L.e { "[MigrationV2][P2P][FGS] sender failed: ${describeFailure(t)}" }
            MigrationTransferStateHolder.update(
                pausedTerminal(run.settleFailure(), run, credentialHandoff, TransferState.Failed(failureReason(t)))
            )
            if (credentialHandoff) reconcileAfterHandoffFailure()
            // The peer cancelled: refresh the linked-devices count.
            if ((t as? PrepareUploadRejectedException)?.reason == "peer-cancelled") {
                refreshLinkedDevices()
            }
        } finally {
            finishRole()
        }
    }

    /**
     * Handles ACTION_CANCEL. When the receiver has to be asked (see
     * [SenderVerdictTracker.mustAskReceiver]) the ask runs on [controlScope] and its decision
     * picks the terminal; otherwise the transfer is torn down as cancelled at once.
     */
    private fun cancelTransfer() {
        val state = MigrationTransferStateHolder.state.value
        // With no receiver to ask, the run is torn down as Cancelled immediately on the calling
        // thread.
        if (!verdicts.mustAskReceiver(state)) {
            L.i { "[MigrationV2][P2P][FGS] ACTION_CANCEL — tearing down transfer" }
            tearDown(TransferState.Cancelled)
            return
        }
        L.i { "[MigrationV2][P2P][FGS] ACTION_CANCEL while awaiting the verdict — asking the receiver" }
        // The ask suspends and must outlive the role cancellation that follows, so it runs on
        // controlScope.
        controlScope.launch {
            val decision = verdicts.askCancel()
            // The transfer already ended while asking.
            if (MigrationTransferStateHolder.state.value.isTerminal()) return@launch
            when (decision) {
                SenderVerdictTracker.CancelDecision.KEEP_WAITING ->
                    MigrationTransferStateHolder.notify(TransferNotice.CANCEL_TOO_LATE)
                SenderVerdictTracker.CancelDecision.CANCELLED ->
                    tearDown(terminal = TransferState.Cancelled, asked = decision)
                SenderVerdictTracker.CancelDecision.UNKNOWN ->
                    tearDown(terminal = TransferState.Unknown, asked = decision)
            }
        }
    }

    /**
     * The shared last step of both cancel paths: publishes [terminal], cancels the role jobs and
     * finishes the teardown once they have ended, waiting at most [TEARDOWN_SETTLE_TIMEOUT_MS].
     */
    private fun tearDown(terminal: TransferState, asked: SenderVerdictTracker.CancelDecision? = null) {
        // The asked decision is recorded on the pause run before anything is cancelled, so the
        // run's settleCancel can take it into account.
        pauseRun?.askedCancel = asked
        // The terminal is published before cancelling. The roles' cleanup reads it: runReceiver's
        // finally picks its shutdown by state, and correctCancelledTerminal acts only on
        // Cancelled.
        MigrationTransferStateHolder.update(terminal)
        // Snapshot of the role jobs taken before cancelling them.
        val roles = serviceScope.coroutineContext.job.children.toList()
        serviceScope.coroutineContext.cancelChildren()
        // With no role running there is nothing to wait for, so the teardown finishes at once.
        if (roles.isEmpty()) {
            finishTearDown(terminal)
            return
        }
        controlScope.launch {
            // withTimeoutOrNull returns null only on timeout. The service is stopped either way,
            // at most 15 seconds later.
            if (withTimeoutOrNull(TEARDOWN_SETTLE_TIMEOUT_MS) {
                    roles.forEach { it.join() }
                } == null
            ) {
                L.w { "[MigrationV2][P2P][FGS] cancelled role still running after ${TEARDOWN_SETTLE_TIMEOUT_MS}ms — stopping" }
            }
            finishTearDown(terminal)
        }
    }

    /** Replaces a published Cancelled with Unknown when the settled pause run cannot confirm it. */
    private fun correctCancelledTerminal(settled: SettleResult, run: SenderPauseRun, credentialHandoff: Boolean) {
        // A state other than Cancelled was published in the meantime and is left as it is.
        if (MigrationTransferStateHolder.state.value != TransferState.Cancelled) return
        val says = pausedTerminal(settled, run, credentialHandoff, TransferState.Cancelled)
        if (says == TransferState.Unknown) MigrationTransferStateHolder.update(TransferState.Unknown)
    }

    /**
     * The terminal for a settled send run: [definite] for a credential handoff, or when the run
     * proceeds and its session does not await a decision; otherwise [TransferState.Unknown].
     */
    private fun pausedTerminal(
        settled: SettleResult,
        run: SenderPauseRun,
        credentialHandoff: Boolean,
        definite: TransferState
    ): TransferState {
        // A non-handoff run is definite only when the settlement proceeds and its session does not
        // await a decision. A null session counts as not awaiting, because `null != true`.
        if (!credentialHandoff) return if (settled.proceeds && run.session?.awaitsDecision != true) {
            definite
        } else {
            TransferState.Unknown
        }
        // A credential handoff always gets the definite terminal.
        return definite
    }

    private fun resultTerminal(ok: Boolean, credentialHandoff: Boolean, handoffAcknowledged: Boolean): TransferState {
        // A failed upload is reported before the acknowledgment check, so `ok == false` always
        // gives this reason.
        if (!ok) {
            return TransferState.Failed("upload not confirmed (no 200)")
        }
        if (credentialHandoff && !handoffAcknowledged) {
            return TransferState.Failed("handoff-not-acknowledged")
        }
        return TransferState.Sent
    }

    /** A pause session is opened only for a device replacement; it is keyed by the handoff id or a fresh id. */
    private fun newPauseRun(deviceReplacement: Boolean, credentialHandoff: Boolean, handoffId: String): SenderPauseRun {
        val session = if (deviceReplacement) {
            // The second argument is true only for a device replacement without a credential
            // handoff.
            senderMessagePause.newSession(handoffId.ifEmpty { UUID.randomUUID().toString() }, !credentialHandoff)
        } else {
            null
        }
        return SenderPauseRun(session, verdictSettlement)
    }

    private fun finishTearDown(terminal: TransferState) {
        val sessionId = pauseRun?.sessionId
        // An Unknown end posts the terminal notification and leaves pending verdicts unreleased.
        // Every other end releases them and posts nothing here.
        if (terminal == TransferState.Unknown) {
            postTerminalNotification()
        } else {
            // sessionId is null when the last run had no pause session, or when no send ran in
            // this service.
            controlScope.launch { verdictSettlement.releasePending(sessionId) }
        }
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    private fun advanceVerdictWait(next: TransferState) {
        if (MigrationTransferStateHolder.state.value.isAwaitingVerdict) {
            MigrationTransferStateHolder.update(next)
        }
    }

    /**
     * Posts the terminal notification and stops the service, unless the role was cancelled —
     * then [tearDown] owns stopping the service.
     */
    private suspend fun finishRole() {
        // The job is inactive when tearDown or evictIdleListener cancelled the role. The canceller
        // then owns stopping the service, and stopping here would race it.
        if (!coroutineContext.isActive) {
            L.i { "[MigrationV2][P2P][FGS] role cancelled — the service stays with its owner" }
            return
        }
        postTerminalNotification()
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    /** Re-reads the device list so [LinkedDevicesCountStore] reflects the current count; failures are only logged. */
    private suspend fun refreshLinkedDevices() {
        runCatching { deviceRepository.getDevices() }
            .onSuccess { linkedDevicesCountStore.update(it.size) }
            .onFailure { L.w { "[MigrationV2][P2P][FGS] linked-devices refresh after peer cancel failed: ${it.message}" } }
    }

    /** Best-effort: a reconcile failure is only logged and never masks the send's own outcome. */
    private suspend fun reconcileAfterHandoffFailure() {
        runCatching { handoffReconciler.onSendFailure() }
            .onFailure { L.w { "[MigrationV2][P2P][FGS] handoff reconcile failed: ${it.message}" } }
    }

    /** A short message for an unreachable peer, the full stack trace otherwise. */
    private fun describeFailure(t: Throwable): String =
        if (t.isPeerUnreachable()) "could not reach the peer: ${t.message}" else t.stackTraceToString()

    /** Posts the notification for the current terminal state. */
    private fun postTerminalNotification() {
        terminalNotices.post(MigrationTransferStateHolder.state.value)
    }

    /** Resolves a failure reason code to its localized notification text. */
    internal fun localizedFailureReason(reason: String): String = terminalNotices.localizedFailureReason(reason)

    private fun returnIntent(target: Intent): PendingIntent {
        // SINGLE_TOP with CLEAR_TOP brings back an existing transfer screen instead of stacking a
        // new one.
        target.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Both roles share one request code, so FLAG_UPDATE_CURRENT makes the latest role's intent
        // and extras replace the earlier ones. FLAG_IMMUTABLE is required for PendingIntents on
        // newer Android versions.
        return PendingIntent.getActivity(
            this,
            REQUEST_CODE_RETURN_TO_TRANSFER,
            target,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun startForegroundCompat(): Boolean {
        val channelId = NotificationChannelSpecs.serviceForegroundChannel(this, SERVICE_TAG)
        // Without a channel no foreground notification can be shown.
        if (channelId == null) {
            // No channel: never signal "running"; stop the service.
            stopSelf()
            return false
        }
        val notification = notificationHelper.buildRunning(INDETERMINATE_PERCENT, channelId)
        // Returns false when the platform refuses the foreground start; both callers then abort
        // the role.
        return ForegroundServiceStarter.startForegroundSafely(
            this,
            0xCAFE0101.toInt(),
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
    }

    override fun onDestroy() {
        // Release any still-held transfer locks.
        transferLocks.release()
        serviceScope.cancel()
        // Cancelling controlScope also ends any cancel ask or verdict release still pending when
        // the service is destroyed.
        controlScope.cancel()
        super.onDestroy()
    }

    companion object {
        const val ACTION_START_RECEIVER = "com.jalnoria.migration.p2p.ACTION_START_RECEIVER"
        const val ACTION_START_SENDER = "com.jalnoria.migration.p2p.ACTION_START_SENDER"
        // Scans a peer's QR while this device's receiver is waiting; see [runReversePair].
        const val ACTION_START_REVERSE_PAIR = "com.jalnoria.migration.p2p.ACTION_START_REVERSE_PAIR"
        const val ACTION_CANCEL = "com.jalnoria.migration.p2p.ACTION_CANCEL"

        const val EXTRA_ACCOUNT = "extra_account"
        const val EXTRA_QR_PAYLOAD = "extra_qr_payload"
        // Defaults to true when absent.
        const val EXTRA_INCLUDE_ATTACHMENTS = "extra_include_attachments"

        const val EXTRA_CREDENTIAL_HANDOFF = "extra_credential_handoff"

        // Both roles run on this same device.
        const val EXTRA_SAME_DEVICE = "extra_same_device"

        /** The send is a device replacement; only then is a sender pause session opened. Defaults to `false`. */
        const val EXTRA_DEVICE_REPLACEMENT = "extra_device_replacement"

        const val EXTRA_AWAIT_PEER_CONFIRM = "extra_await_peer_confirm"

        /**
         * These reason codes are passed to TransferState.Failed and turned into text by
         * localizedFailureReason.
         */
        internal const val REASON_NO_NOTIFICATION_CHANNEL = "no notification channel"
        internal const val REASON_PAIRING_TIMEOUT = "pairing timeout"
        internal const val REASON_NO_RECEIVER = "reverse-pair-without-receiver"
        private const val SERVICE_TAG = "MigrationTransferService"

        /** Pairing-wait timeout of the receiver. */
        const val PAIRING_TIMEOUT_MS = 5 * 60_000L
        /** QR PIN rotation interval of the receiver. */
        const val PAIRING_ROTATE_INTERVAL_MS = 60_000L
        /**
         * Shared by the receiver and sender return intents; see returnIntent.
         */
        private const val REQUEST_CODE_RETURN_TO_TRANSFER = 0xCAFE0104.toInt()
        /**
         * Both -1 values mark indeterminate progress, one for the notification percent and one for
         * the Transferring fraction.
         */
        private const val INDETERMINATE_PERCENT = -1
        private const val INDETERMINATE = -1f

        /** Bounded wait for a cancelled role to settle before the service stops. */
        private const val TEARDOWN_SETTLE_TIMEOUT_MS = 15_000L

        fun startReceiver(
            context: Context,
            account: String,
            sameDevice: Boolean = false,
            credentialHandoff: Boolean = false
        ) {
            // On a missing channel the preflight sets FAILED and nothing is started.
            if (!preflight(context)) return
            // This requires the service to call startForeground soon. That is why onStartCommand
            // does so before any refusal.
            ContextCompat.startForegroundService(
                context,
                Intent(context, MigrationTransferService::class.java).apply {
                    action = ACTION_START_RECEIVER
                    putExtra(EXTRA_ACCOUNT, account)
                    putExtra(EXTRA_SAME_DEVICE, sameDevice)
                    putExtra(EXTRA_CREDENTIAL_HANDOFF, credentialHandoff)
                }
            )
        }

        fun startReversePair(context: Context, rawQrPayload: String) {
            // Delivered to the running receiver with a plain startService; no preflight.
            context.startService(
                Intent(context, MigrationTransferService::class.java).apply {
                    action = ACTION_START_REVERSE_PAIR
                    putExtra(EXTRA_QR_PAYLOAD, rawQrPayload)
                }
            )
        }

        fun startSender(
            context: Context,
            rawQrPayload: String,
            includeAttachments: Boolean = true,
            credentialHandoff: Boolean = false,
            awaitPeerConfirm: Boolean = false,
            deviceReplacement: Boolean = false
        ) {
            // A failed preflight publishes Failed without reset and starts no service.
            if (!preflight(context)) return
            ContextCompat.startForegroundService(
                context,
                Intent(context, MigrationTransferService::class.java).apply {
                    action = ACTION_START_SENDER
                    putExtra(EXTRA_QR_PAYLOAD, rawQrPayload)
                    putExtra(EXTRA_INCLUDE_ATTACHMENTS, includeAttachments)
                    putExtra(EXTRA_CREDENTIAL_HANDOFF, credentialHandoff)
                    putExtra(EXTRA_AWAIT_PEER_CONFIRM, awaitPeerConfirm)
                    putExtra(EXTRA_DEVICE_REPLACEMENT, deviceReplacement)
                }
            )
        }

        /**
         * Refuses (and sets FAILED) when no notification channel can carry the foreground
         * notification.
         */
        private fun preflight(context: Context): Boolean {
            // The channel is checked here before the service starts, and again inside
            // startForegroundCompat after it has started.
            if (
                NotificationChannelSpecs.preflightForegroundChannel(
                    context,
                    SERVICE_TAG
                ) != null
            ) {
                return true
            }
            MigrationTransferStateHolder.update(
                TransferState.Failed(REASON_NO_NOTIFICATION_CHANNEL)
            )
            return false
        }

        /**
         * Cancels the transfer. Uses [Context.startService] — cancellation never creates a new
         * foreground service, so no preflight is needed here.
         */
        fun cancel(context: Context) {
            // A cancel sent to a service that is not running starts it with ACTION_CANCEL. With no
            // role running, that teardown finishes at once.
            context.startService(
                Intent(context, MigrationTransferService::class.java).apply {
                    action = ACTION_CANCEL
                }
            )
        }
    }
}

/**
 * Reduces blob failures to a dedicated reason, a migration failure code, or
 * (for any other error) the exception message or its class name.
 */
fun failureReason(e: Throwable): String = when {
    // Checked before the MigrationException branch, so an unreachable-peer error always reports
    // "peer-unreachable" rather than a code, message or class name.
    e.isPeerUnreachable() -> "peer-unreachable"
    e is MigrationException -> "failed: ${MigrationError.from(e).code}"
    else -> e.message ?: e.javaClass.simpleName
}

/**
 * Receiver-side settlement reason for a link break: when the cause is an
 * unreachable peer, [ReceiverFailureArbiter.DROPPED_LINK] instead of [detail].
 */
fun receiverFailureReason(detail: String, cause: Throwable?): String =
    when {
        // A null cause always keeps [detail]; only an unreachable-peer cause is replaced by the
        // dropped-link reason.
        cause != null && cause.isPeerUnreachable() -> ReceiverFailureArbiter.DROPPED_LINK
        else -> detail
    }

/**
 * Moves the receiver from "body fully received" to the import tail. Only a
 * `RECEIVER Transferring` state is promoted, so a late or duplicate call can't
 * clobber any other state.
 */
fun publishPromoting() {
    // The state is read once, so the role check and the update below act on the same snapshot.
    val s = MigrationTransferStateHolder.state.value
    // A SENDER in Transferring, or a receiver in any other state, is left unchanged.
    if (s is TransferState.Transferring && s.role == TransferState.Role.RECEIVER) {
        L.i { "[MigrationV2][P2P][FGS] receive body complete → Promoting (import tail + promote)" }
        // Promoting is non-terminal, but after this a receiver failure settles the link only when
        // it comes from an outcome.
        MigrationTransferStateHolder.update(TransferState.Promoting)
    }
}

/** True once the receive body has completed and the import tail is running. */
fun isPromoting(): Boolean =
    MigrationTransferStateHolder.state.value == TransferState.Promoting

/**
 * Whether a SENDER completion callback is still live: only our active SENDER
 * transfer or the peer-confirm wait accept it; everything else is stale.
 */
fun TransferState.acceptsSenderCallback(): Boolean =
    (this is TransferState.Transferring && role == TransferState.Role.SENDER) ||
        this == TransferState.AwaitingPeerConfirm

/**
 * Whether [this] means the peer could not be reached: socket, timeout, host,
 * protocol and EOF errors, or a TLS-layer break of the link.
 */
fun Throwable.isPeerUnreachable(): Boolean = when (this) {
    is SocketException,
    is SocketTimeoutException,
    is UnknownHostException,
    is ProtocolException,
    is EOFException -> true
    else -> isTlsLinkFailure()
}

/**
 * A TLS error that broke the link. Handshake and peer-verification failures are
 * excluded: those are real pairing failures, not an unreachable peer.
 */
private fun Throwable.isTlsLinkFailure(): Boolean =
    this is SSLException && this !is SSLHandshakeException && this !is SSLPeerUnverifiedException
