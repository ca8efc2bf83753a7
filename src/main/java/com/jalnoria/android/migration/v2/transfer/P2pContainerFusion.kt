/*
 * Connects migration containers to the peer-to-peer transport in both directions. On the receiving
 * side, a private helper creates a random transfer key, a PIN, a pairing registry and a session
 * manager. A caller-chosen factory turns these into a receive sink, and the helper starts an HTTP
 * server around that sink and returns a session handle holding the QR payload the sender scans.
 * Both send methods take the transfer key from a scanned QR payload and pass everything to one
 * shared sender pipeline, differing in framing: a precomputed Content-Length for a record list, or
 * -1 for chunked streaming of a flow with an optional handshake. The session handle keeps the
 * advertised payload current across PIN rotations and exposes the sink's result plus shutdown
 * paths that also abort the sink.
 */
package com.jalnoria.android.migration.v2.transfer

import android.util.Base64
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.migration.crypto.BackupCrypto
import com.jalnoria.android.migration.v2.container.AttachmentByteSource
import com.jalnoria.android.migration.v2.container.AttachmentByteTarget
import com.jalnoria.android.migration.v2.container.ContainerManifest
import com.jalnoria.android.migration.v2.container.ContainerReader
import com.jalnoria.android.migration.v2.container.ContainerTotals
import com.jalnoria.android.migration.v2.container.ContainerWriter
import com.jalnoria.android.migration.v2.model.NeutralRecord
import com.jalnoria.android.migration.v2.restore.RestoreOrchestrator
import com.jalnoria.android.migration.v2.restore.RestoreResult
import com.jalnoria.android.p2p.android.server.ReceiverHttpServer
import com.jalnoria.android.p2p.android.server.ReceiverHttpServer.ServerEvent
import com.jalnoria.android.p2p.android.tls.SelfSignedCert
import com.jalnoria.android.p2p.engine.model.DeviceInfo
import com.jalnoria.android.p2p.engine.model.MigrationHandshake
import com.jalnoria.android.p2p.engine.model.QrPayload
import com.jalnoria.android.p2p.engine.model.ReceiverCaps
import com.jalnoria.android.p2p.engine.session.PairingSessionRegistry
import com.jalnoria.android.p2p.engine.session.PinPolicy
import com.jalnoria.android.p2p.engine.session.SessionManager
import com.jalnoria.android.p2p.engine.session.TerminalRecordStore
import com.jalnoria.android.p2p.engine.session.TransferProgressReporter
import com.jalnoria.android.p2p.engine.upload.MigrationHandshakeValidator
import com.jalnoria.android.p2p.engine.upload.StoragePrecheck
import java.io.File
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

/**
 * P2P send/receive of migration containers.
 *
 * Sender:   [ContainerWriter] → [P2pSenderPipeline], with chunked framing when
 *           the total byte count is unknown up-front (real export) or
 *           `Content-Length` when it is known (container export).
 * Receiver: `ReceiverHttpServer` → [P2pContainerReceiveSink] →
 *           [ContainerReader] → caller's `onRecord`, or
 *           [RestoreOrchestrator] for the restore path.
 */
class P2pContainerFusion(
        private val writer: ContainerWriter,
        private val reader: ContainerReader,
        private val crypto: BackupCrypto,
) {

    /**
     * Values copied one-to-one into the QR payload's environment, account, appVersion and
     * formatVersion fields in bringUpReceiver; when no identity is given, as in startReceiver, all
     * four fields are null.
     */
    data class ReceiverIdentity(
            val environment: String,
            val account: String,
            val appVersion: String,
            val formatVersion: String,
    )

    /** Sender pipeline built on [writer]. */
    private val sender = P2pSenderPipeline(writer)

    /** Receiver that reads the container and hands each record to [onRecord]. */
    fun startReceiver(
            ip: String,
            scope: CoroutineScope,
            cert: SelfSignedCert,
            alias: String,
            spoolDir: File,
            attachmentTarget: AttachmentByteTarget,
            onRecord: suspend (NeutralRecord) -> Unit,
            onEvent: (ServerEvent) -> Unit = {},
            port: Int = ReceiverHttpServer.DEFAULT_PORT,
            requirePin: Boolean = true,
    ): ReceiverSession<ContainerManifest> =
        bringUpReceiver(ip, scope, cert, alias, onEvent, port, requirePin, null, null) { transferKey, _, _ ->
            P2pContainerReceiveSink(scope, spoolDir) { stream ->
                reader.readStreaming(stream, transferKey, attachmentTarget, onRecord = onRecord)
            }
        }

    /** Restore path: the inbound stream goes straight to [RestoreOrchestrator.restoreFromStream]. */
    fun startRestoreReceiver(
            ip: String,
            scope: CoroutineScope,
            cert: SelfSignedCert,
            alias: String,
            orchestrator: RestoreOrchestrator,
            currentVerifyAccount: String,
            spoolDir: File,
            onEvent: (ServerEvent) -> Unit = {},
            port: Int = ReceiverHttpServer.DEFAULT_PORT,
            requirePin: Boolean = true,
            identity: ReceiverIdentity? = null,
            migrationValidator: MigrationHandshakeValidator? = null,
            // Progress for this receiver: read progress until the orchestrator
            // starts reporting, then the orchestrator's own progress.
            onProgress: (Float) -> Unit = {},
            // Fires when the inbound body has been fully received.
            onBodyComplete: () -> Unit = {},
            credentialHandoffAccount: (() -> String)? = null,
            terminalStore: TerminalRecordStore? = null,
            // Addresses advertised in the QR payload; a loopback-only list
            // binds the server to 127.0.0.1.
            ips: List<String> = listOf(ip),
            // Forwarded to the receive sink.
            onWriteProgress: (bytesRead: Long, bytesWritten: Long) -> Unit = { _, _ -> },
            // Optional free-space check handed to the server.
            storagePrecheck: StoragePrecheck? = null,
    ): ReceiverSession<RestoreResult> = bringUpReceiver(
        ip = ip,
        scope = scope,
        cert = cert,
        alias = alias,
        onEvent = onEvent,
        port = port,
        requirePin = requirePin,
        identity = identity,
        migrationValidator = migrationValidator,
        terminalStore = terminalStore,
        storagePrecheck = storagePrecheck,
        caps = RESTORE_RECEIVER_CAPS,
        ips = ips,
    ) { transferKey, liveness, pairingRegistry ->
        // Set once the orchestrator reports its own progress; from then on the
        // raw read progress is no longer forwarded.
        val localhandedOff = AtomicBoolean(false)
        // Only a ReadyForSignIn outcome counts as success for this sink. Once the orchestrator
        // calls its own onProgress, the flag flips and the sink's read progress is no longer
        // forwarded, so the caller sees one source at a time. The verify account is the handoff
        // supplier's value unless that supplier is absent or returns a blank string. The transfer
        // key prefers the one the pairing registry accepted and falls back to the generated key.
        // skipServerInvalidate is true whenever a handoff supplier exists, whatever it returns.
        P2pContainerReceiveSink(
                scope = scope,
                spoolDir = spoolDir,
                onWriteProgress = onWriteProgress,
                isSuccess = { it is RestoreResult.ReadyForSignIn },
                onProgress = {
                    if (!localhandedOff.get()) onProgress(it)
                },
                successHeaders = { outcome ->
                    if (credentialHandoffAccount != null && outcome is RestoreResult.ReadyForSignIn) {
                        // The header is sent only when both conditions hold; with a handoff
                        // supplier but any other outcome, or with no supplier at all, the success
                        // headers are empty.
                        mapOf("X-Migration-Handoff-Installed" to "true")
                    } else emptyMap()
                },
                onBodyComplete = onBodyComplete,
        ) { stream ->
            orchestrator.restoreFromStream(
                    input = stream,
                    currentVerifyAccount =
                            credentialHandoffAccount?.invoke()?.takeIf { it.isNotBlank() }
                                    ?: currentVerifyAccount,
                    transferKey = pairingRegistry.acceptedTransferKey() ?: transferKey,
                    onProgress = {
                        localhandedOff.set(true)
                        onProgress(it)
                    },
                    skipServerInvalidate = credentialHandoffAccount != null,
                    cancelLiveness = liveness,
            )
        }
    }

    /**
     * Run a full sender pipeline against [target]. The receiver must already be
     * up; this method does not start one.
     */
    suspend fun sendContainer(
            target: QrPayload,
            scope: CoroutineScope,
            records: List<NeutralRecord>,
            attachmentSource: AttachmentByteSource,
            sourceAccount: String,
            sourceAppVersion: String,
            onProgress: (Float) -> Unit = {},
            verdictWatch: VerdictWatch? = null,
    ): Boolean = withContext(Dispatchers.IO) {
        // Fails with an IllegalStateException carrying this message when the payload has no key;
        // it is thrown inside withContext and reaches the caller of this suspend function.
        val transferKey =
                checkNotNull(target.transferKey) { "QR has no transferKey — not a migration receiver" }
        // Compute exact bytes up front so the upload can set Content-Length.
        val totalBytes = sender.countContainerLength(records, attachmentSource, transferKey, sourceAccount, sourceAppVersion)
        // The logged length is the exact byte count that will be sent as Content-Length.
        L.i { "[MigrationV2][P2P][Tx] container length=$totalBytes records=${records.size} framing=content-length" }
        // The records are a List, so they can be walked once by the length count and again here
        // through asFlow. Because the length is exact, the estimate is passed as 0, and handshake
        // is null, so this path never sends a migration handshake.
        sender.streamThroughPipe(
                target = target,
                transferKey = transferKey,
                contentLength = totalBytes,
                estimatedTotalBytes = 0L,
                recordFlow = records.asFlow(),
                attachmentSource = attachmentSource,
                sourceAccount = sourceAccount,
                sourceAppVersion = sourceAppVersion,
                handshake = null,
                onProgress = onProgress,
                verdictWatch = verdictWatch,
        )
    }

    /**
     * Run a full migration send. Framing is chunked: records stream straight
     * into the encoder and onto the wire with no pre-count and no disk staging.
     */
    suspend fun sendRealExport(
            target: QrPayload,
            scope: CoroutineScope,
            records: Flow<NeutralRecord>,
            attachmentSource: AttachmentByteSource,
            sourceAccount: String,
            sourceAppVersion: String,
            onProgress: (Float) -> Unit = {},
            onBodySent: () -> Unit = {},
            onReply: (Map<String, String>) -> Unit = {},
            onRejected: (String) -> Unit = {},
            sourceEnvironment: String? = null,
            sourceFormatVersion: String = "1.0",
            estimatedTotalBytes: Long = 0L,
            totals: ContainerTotals? = null,
            senderAlias: String = "migration-sender",
            credentialHandoff: Boolean? = null,
            awaitPeerConfirm: Boolean = false,
            onAwaitingPeerConfirm: () -> Unit = {},
            onSessionPrepared: (SenderSessionRef) -> Unit = {},
            verdictWatch: VerdictWatch? = null,
            onVerdictStall: (Boolean) -> Unit = {},
            commitHooks: SendCommitHooks? = null,
            requiredCaps: Set<String> = emptySet(),
    ): Boolean = withContext(Dispatchers.IO) {
        // Same guard as sendContainer: a payload without a transfer key stops the send before
        // anything is written.
        val transferKey =
                checkNotNull(target.transferKey) { "QR has no transferKey — not a migration receiver" }
        // The log records whether a handshake will be attached, which depends only on
        // sourceEnvironment being non-null.
        L.i {
            "[MigrationV2][P2P][Tx] real export start framing=chunked " +
                "(no pre-count, no disk) handshake=${sourceEnvironment != null} " +
                "estimatedTotalBytes=$estimatedTotalBytes"
        }
        // A negative content length selects chunked framing, so the caller's estimatedTotalBytes
        // is the only size hint the pipeline gets. The optional totals are forwarded as
        // totalSourceRows, and the records are consumed as a Flow once, with no counting pass.
        sender.streamThroughPipe(
                target = target,
                transferKey = transferKey,
                contentLength = -1L, // → Transfer-Encoding: chunked
                estimatedTotalBytes = estimatedTotalBytes,
                recordFlow = records,
                attachmentSource = attachmentSource,
                sourceAccount = sourceAccount,
                sourceAppVersion = sourceAppVersion,
                handshake =
                        sourceEnvironment?.let {
                            // The handshake reuses the same account and app version that are also
                            // passed as separate arguments, so the two cannot disagree.
                            // credentialHandoff may stay null when the caller does not decide it.
                            MigrationHandshake(
                                    sourceEnvironment = it,
                                    sourceAccount = sourceAccount,
                                    sourceAppVersion = sourceAppVersion,
                                    sourceFormatVersion = sourceFormatVersion,
                                    credentialHandoff = credentialHandoff,
                            )
                        },
                awaitPeerConfirm = awaitPeerConfirm,
                onAwaitingPeerConfirm = onAwaitingPeerConfirm,
                onProgress = onProgress,
                onBodySent = onBodySent,
                onReply = onReply,
                onRejected = onRejected,
                senderAlias = senderAlias,
                totalSourceRows = totals,
                onSessionPrepared = onSessionPrepared,
                verdictWatch = verdictWatch,
                onVerdictStall = onVerdictStall,
                commitHooks = commitHooks,
                requiredCaps = requiredCaps,
        )
    }

    /**
     * Shared setup for both receiver types, generic over the sink's result type R. The order
     * matters: credentials and session objects are created first, then the sink is built from
     * them, and only then is the server created around that sink and started. The QR payload is
     * built last so it can carry the port that start actually returned.
     */
    private fun <R> bringUpReceiver(
            ip: String,
            scope: CoroutineScope,
            cert: SelfSignedCert,
            alias: String,
            onEvent: (ServerEvent) -> Unit,
            port: Int,
            requirePin: Boolean,
            identity: ReceiverIdentity?,
            migrationValidator: MigrationHandshakeValidator?,
            terminalStore: TerminalRecordStore? = null,
            storagePrecheck: StoragePrecheck? = null,
            caps: List<String> = ReceiverCaps.BASE,
            ips: List<String> = listOf(ip),
            sinkFactory: (
                transferKey: String,
                liveness: TransferProgressReporter,
                pairingRegistry: PairingSessionRegistry,
            ) -> P2pContainerReceiveSink<R>,
    ): ReceiverSession<R> {
        // A fresh key for each receiver start; see generateTransferKey for its size and encoding.
        val transferKey = generateTransferKey()
        // The same PinPolicy instance is handed to the server and to the returned session, so a
        // later rotatePin issues from the policy the server checks against.
        val pinPolicy = PinPolicy()
        // This first PIN goes into the initial QR payload.
        val initialPin = pinPolicy.issue()
        // Shared by the sink factory, the server and the session handle, so a key the server
        // accepts during pairing is visible to the restore sink.
        val pairingRegistry = PairingSessionRegistry()
        // Created before the factory so it can be handed to the sink.
        val liveness = SessionManager(
            terminalStore = terminalStore,
        )
        // The factory runs before the server exists and gets the same liveness object and registry
        // that the server receives next.
        val sink = sinkFactory(transferKey, liveness, pairingRegistry)
        // DeviceInfo carries the requested port, while the QR payload below carries the port
        // returned by start.
        val deviceInfo = DeviceInfo(alias = alias, port = port, fingerprint = cert.sha256Fingerprint)
        // The server is created here but not started until after the bind address is chosen.
        val server = ReceiverHttpServer(
                cert = cert,
                deviceInfo = deviceInfo,
                sessionManager = liveness,
                pinPolicy = pinPolicy,
                fileSink = sink,
                requirePin = requirePin,
                onEvent = onEvent,
                migrationValidator = migrationValidator,
                pairingRegistry = pairingRegistry,
                storagePrecheck = storagePrecheck,
                caps = caps,
        )
        // Bind to loopback only when every advertised address is loopback.
        val bindTo = if (ips.isEmpty() || ips.any { it != "127.0.0.1" }) null else InetAddress.getByName("127.0.0.1")
        val boundPort = server.start(port = port, bindAddress = bindTo)
        // ip is the primary address, and the full ips list is advertised beside it. Identity
        // fields are null when no identity was supplied.
        val qr = QrPayload(
                ip = ip,
                port = boundPort,
                fp = cert.sha256Fingerprint,
                pin = initialPin,
                alias = alias,
                transferKey = transferKey,
                environment = identity?.environment,
                account = identity?.account,
                appVersion = identity?.appVersion,
                formatVersion = identity?.formatVersion,
                // Candidate addresses the sender can dial.
                ips = ips,
        )
        // gate shows whether a migration handshake validator was installed.
        L.i { "[MigrationV2][P2P][Rx] receiver up ip=$ip port=$boundPort requirePin=$requirePin gate=${migrationValidator != null}" }
        // The caller now owns the running server through this handle and must call stop or
        // retireForLinger to release it.
        return ReceiverSession(qr, transferKey, server, sink, pinPolicy, pairingRegistry)
    }

    /**
     * 32 random bytes encode to 44 Base64 characters: 11 groups of 4, with one padding character.
     * NO_WRAP keeps the key on a single line.
     */
    private fun generateTransferKey(): String =
            Base64.encodeToString(crypto.randomBytes(TRANSFER_KEY_BYTES), Base64.NO_WRAP)

    /**
     * Handle to a live receiver session. Owns the transfer key plus the
     * HTTP server so callers can stop, abort, or roll credentials.
     */
    class ReceiverSession<R>(
            qrPayload: QrPayload,
            val transferKey: String,
            private val server: ReceiverHttpServer,
            private val receiveSink: P2pContainerReceiveSink<R>,
            private val pinPolicy: PinPolicy,
            val pairingRegistry: PairingSessionRegistry,
    ) : ReceiverLinger.Listener {
        // Volatile so that a payload replaced by rotatePin on one thread is seen by readers on
        // other threads.
        @Volatile
        var qrPayload: QrPayload = qrPayload
            // Only rotatePin can replace the payload from outside construction.
            private set

        // Issues a new PIN from the shared policy and returns a copy of the payload with only the
        // pin changed. The key, port, addresses and identity fields stay the same.
        fun rotatePin(): QrPayload {
            val refreshed = pinPolicy.issue()
            qrPayload = qrPayload.copy(pin = refreshed)
            // The payload is returned so the caller can show a new QR code without reading the
            // property again.
            return qrPayload
        }

        // Suspends until the receive sink publishes its result, typed by the sink factory that
        // built this session.
        suspend fun awaitOutcome(): R = receiveSink.result.await()

        // Delegates to the server so that later pairing attempts are refused while the current
        // session keeps going.
        override fun closeToNewSessions() = server.closeToNewSessions()

        /**
         * Success-linger admission cutoff: retires the live session on the
         * server and returns the server's result.
         */
        fun retireForLinger(): Boolean {
            // The live session is retired before the sink is aborted, and the returned value
            // reflects only this server call.
            val liveRetired = server.retireLiveSessionForLinger()
            // Abort the sink so a reader parked on it is released; failures are ignored.
            try {
                // The abort runs even when the server reports nothing was retired.
                receiveSink.abort()
            } catch (_: Throwable) {
            }
            // A failed abort does not change the result, because its exception was swallowed
            // above.
            return liveRetired
        }

        /** Tear down the server and abort any in-flight decrypt. */
        override fun stop() {
            // Each teardown step has its own try block, so a failure while stopping the server
            // cannot skip the sink abort.
            try {
                // The server is stopped first, so no new request reaches a sink that is about to
                // be aborted.
                server.stop()
            } catch (_: Throwable) {
            }
            try {
                // The abort runs after the server stop has either finished or thrown.
                receiveSink.abort()
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Key size and the capability list that only the restore receiver advertises.
     */
    companion object {
        /**
         * 256 bits of randomness from BackupCrypto per transfer key.
         */
        const val TRANSFER_KEY_BYTES: Int = 32
        /**
         * The BASE capabilities plus two extra strings. startReceiver keeps the default BASE list,
         * so only restore receivers advertise these two.
         */
        internal val RESTORE_RECEIVER_CAPS =
            ReceiverCaps.BASE +
                "pending-envelope-v1" +
                "verdict-retain-v1"
    }
}
