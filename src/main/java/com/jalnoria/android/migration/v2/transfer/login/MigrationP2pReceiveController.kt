package com.jalnoria.android.migration.v2.transfer.login

import android.content.Context
import android.graphics.Bitmap
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.migration.crypto.BackupCrypto
import com.jalnoria.android.migration.model.MigrationException
import com.jalnoria.android.migration.v2.container.ContainerReader
import com.jalnoria.android.migration.v2.container.ContainerWriter
import com.jalnoria.android.migration.v2.handoff.MigrationHandoffGate
import com.jalnoria.android.migration.v2.restore.RestoreOrchestrator
import com.jalnoria.android.migration.v2.restore.RestorePaths
import com.jalnoria.android.migration.v2.restore.RestoreResult
import com.jalnoria.android.migration.v2.restore.StorageGuard
import com.jalnoria.android.migration.v2.transfer.DeviceNames
import com.jalnoria.android.migration.v2.transfer.MigrationEnvironment
import com.jalnoria.android.migration.v2.transfer.MigrationHandshakeGate
import com.jalnoria.android.migration.v2.transfer.P2pContainerFusion
import com.jalnoria.android.migration.v2.transfer.ReceiverLinger
import com.jalnoria.android.p2p.android.NetworkUtils
import com.jalnoria.android.p2p.android.qr.QrPayloadCodec
import com.jalnoria.android.p2p.android.server.FileTerminalRecordStore
import com.jalnoria.android.p2p.android.server.ReceiverHttpServer
import com.jalnoria.android.p2p.android.tls.CertStorage
import com.jalnoria.android.p2p.android.tls.SelfSignedCert
import com.jalnoria.android.p2p.engine.model.QrPayload
import com.jalnoria.android.p2p.engine.session.PairingSessionRegistry
import com.jalnoria.android.p2p.engine.upload.StoragePrecheck
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reason value for the no-LAN case; match against this constant rather than a copied literal.
 */
const val NO_LAN_REASON = "no-lan"

/**
 * New-device side of P2P migration: starts the [P2pContainerFusion] restore receiver, hands back
 * the QR for the showing screen to render, and tears it down on cancel/exit. Failures are
 * reported via `onRejected`.
 */
class MigrationP2pReceiveController(
    context: Context,
    writer: ContainerWriter,
    reader: ContainerReader,
    crypto: BackupCrypto,
    private val orchestrator: RestoreOrchestrator,
    private val environmentHelper: EnvironmentHelper,
    private val appVersion: String,
    /** The account the user is signing in as; sent in the receiver identity and checked by the
     * [MigrationHandshakeGate]. */
    private val loggingInAccount: String,
    /** Forwarded to [MigrationHandshakeGate]; when set, a resume uses the account from the
     * accepted handshake. */
    private val credentialHandoff: Boolean = false,
    /** Only its presence is used, reported to [MigrationHandshakeGate] through a callback. */
    private val handoffGate: MigrationHandoffGate? = null,
    /** Forwarded to [MigrationHandshakeGate]; defaults to true. */
    private val isFreshTarget: () -> Boolean = { true },
) {
    data class ReceiverHandle(val qrBitmap: Bitmap?, val displayTarget: QrPayload, val pairingRegistry: PairingSessionRegistry)

    private val appContext: Context = context.applicationContext
    private val fusion = P2pContainerFusion(writer, reader, crypto)
    private val certStorage = CertStorage(File(context.filesDir, "p2p"))
    private val terminalStore = FileTerminalRecordStore(File(context.filesDir, "p2p"))

    /** The live receiver, if any. */
    private var session: P2pContainerFusion.ReceiverSession<RestoreResult>? = null

    /**
     * The source account from the accepted handshake, used as the resume account when
     * [credentialHandoff] is set. Empty until a handshake has been accepted.
     */
    private val adoptedAccount = AtomicReference("")

    /**
     * Starts a fresh receiver: stops any previous one, picks the host candidates, loads the
     * certificate, wipes the stale spool and starts listening.
     *
     * With [sameDevice] the receiver uses `127.0.0.1` instead of a LAN address.
     */
    suspend fun startReceiver(
        scope: CoroutineScope,
        onEvent: (ReceiverHttpServer.ServerEvent) -> Unit,
        onPromoted: () -> Unit,
        onCommittedUnconfirmed: () -> Unit,
        onRejected: (String) -> Unit,
        onProgress: (Float) -> Unit = {},
        onBodyComplete: () -> Unit = {},
        sameDevice: Boolean = false,
    ): ReceiverHandle = withContext(Dispatchers.IO) {
        // Only one session is tracked. Stopping first means the previous receiver is not silently
        // overwritten and left running.
        stopReceiver()
        // Drop any receiver still lingering from an earlier attempt.
        ReceiverLinger.shared.stopNow()
        // With no LAN address this fails with "no-lan" before the cert, spool or server are
        // touched. The first candidate is the host name for both the certificate and the listener.
        val candidates = if (sameDevice) listOf("127.0.0.1") else NetworkUtils.lanCandidates().takeIf { it.isNotEmpty() } ?: error(NO_LAN_REASON)
        val cert = SelfSignedCert.loadOrCreate(certStorage, localIp = candidates.first())
        // Wipe any stale spool from a previous attempt.
        val paths = RestorePaths.forContext(appContext)
        val spoolDir = File(paths.spoolDir)
        // A failed wipe is only logged, and the receiver still starts.
        runCatching { spoolDir.deleteRecursively() }
            .onFailure { L.w { "[MigrationV2][P2P][Rx] stale spool wipe failed: ${it.javaClass.simpleName}" } }
        // Refuses an upload when the free space can't hold it.
        val guard = StorageGuard.forContext(appContext)
        // Returning false refuses the upload before any body is received.
        val precheck = StoragePrecheck { incoming ->
            val v = guard.precheck(declaredBytes = incoming)
            if (!v.sufficient) {
                // Integer division floors both figures, so 1,572,864 bytes logs as 1MB.
                L.w { "[MigrationV2][Restore] prepare-upload refused: need=${v.requiredBytes / BYTES_PER_MB}MB free=${v.availableBytes / BYTES_PER_MB}MB" }
            }
            v.sufficient
        }
        // Checks the spool headroom while receiving.
        val ceiling: (Long, Long) -> Unit = { _, _ ->
            guard.requireHeadroom("spool")
        }
        val identity = P2pContainerFusion.ReceiverIdentity(
            environment = MigrationEnvironment.wireName(environmentHelper),
            account = loggingInAccount,
            appVersion = appVersion,
            formatVersion = "1.0",
        )
        // Cleared before the gate is built, so a resume in this attempt never uses an account
        // accepted by an earlier attempt's handshake. It stays empty until this gate accepts one.
        adoptedAccount.set("")
        val gate = MigrationHandshakeGate(
            environmentHelper, loggingInAccount,
            credentialHandoff = credentialHandoff,
            isFreshTarget = isFreshTarget,
            handoffEnabled = { handoffGate != null },
        ) { h -> adoptedAccount.set(h.sourceAccount) }
        // `resumeAccount` is passed as a function reference, so the account is read at resume
        // time, after the handshake has set it. It is null when `credentialHandoff` is off.
        val s = fusion.startRestoreReceiver(
            ip = candidates.first(), scope = scope, cert = cert,
            // The new device's name, shown to the source.
            alias = DeviceNames.local(appContext),
            orchestrator = orchestrator, currentVerifyAccount = loggingInAccount, spoolDir = spoolDir,
            onEvent = onEvent,
            requirePin = true,
            identity = identity,
            migrationValidator = gate,
            onProgress = onProgress, onBodyComplete = onBodyComplete,
            // On resume, use the account from the accepted handshake.
            credentialHandoffAccount = if (credentialHandoff) adoptedAccount::get else null,
            terminalStore = terminalStore,
            ips = candidates,
            onWriteProgress = ceiling,
            storagePrecheck = precheck,
        )
        // Set only after the receiver has started. If startup throws, `session` stays null, since
        // `stopReceiver` already cleared it.
        session = s
        scope.launch {
            // `runCatching` also catches coroutine cancellation, so a `CancellationException` is
            // rethrown rather than reported to `onRejected`.
            runCatching { s.awaitOutcome() }.onSuccess { result ->
                when (result) {
                    is RestoreResult.ReadyForSignIn -> { L.i { "[MigrationV2][P2P][Rx] promoted → ReadyForSignIn (returning to login)" }; onPromoted() }
                    is RestoreResult.Rejected -> onRejected("rejected: ${result.error.code}")
                    is RestoreResult.Failed -> onRejected("failed: ${result.error.code}")
                }
            }.onFailure { t ->
                if (t is CancellationException) throw t
                // The import committed but its end was not confirmed; a cold start finishes it.
                if (t is MigrationException.CommittedUnconfirmed) {
                    L.w { "[MigrationV2][P2P][Rx] import committed; tail unconfirmed — cold start to finish it" }
                    onCommittedUnconfirmed()
                } else {
                    // Falls back to the class name so `onRejected` always gets a non-null string.
                    onRejected(t.message ?: t.javaClass.simpleName)
                }
            }
        }
        ReceiverHandle(QrPayloadCodec.encode(s.qrPayload), s.qrPayload, s.pairingRegistry)
    }

    // Without a session this does nothing, and a second call stops nothing further.
    fun stopReceiver() {
        session?.stop()
        session = null
    }

    /** Hands the live receiver to [ReceiverLinger] instead of stopping it. */
    fun lingerReceiver() {
        // After handoff this controller no longer holds the session, so a later `stopReceiver`
        // leaves the lingering receiver alone.
        session?.let { ReceiverLinger.shared.keep(it) }
        session = null
    }

    /**
     * Hands the live receiver to [ReceiverLinger] if it can be retired for lingering, otherwise
     * stops it. A no-op when there is no live session.
     */
    fun lingerAfterUnsuccessfulEnd() {
        // Without a live session this returns at once.
        val s = session ?: return
        // If retiring fails, the receiver is stopped rather than kept.
        if (!s.retireForLinger()) {
            stopReceiver()
            return
        }
        ReceiverLinger.shared.keep(s)
        session = null
    }

    /**
     * Rotates the QR/PIN on the live receiver. Returns null without a live receiver.
     */
    fun rotatePin(): QrPayload? = session?.rotatePin()

    private companion object {
        // 1024 × 1024 = 1,048,576 bytes.
        const val BYTES_PER_MB = 1024L * 1024L
    }
}
