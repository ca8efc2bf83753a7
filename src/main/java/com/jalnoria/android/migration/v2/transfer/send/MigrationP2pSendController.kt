package com.jalnoria.android.migration.v2.transfer.send

import android.content.Context
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.user.StorageBoundUserManager
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.utils.time.ServerTimeProvider
import com.jalnoria.android.migration.crypto.BackupCrypto
import com.jalnoria.android.migration.snapshot.BackupSnapshotter
import com.jalnoria.android.migration.v2.container.ContainerReader
import com.jalnoria.android.migration.v2.container.ContainerTotals
import com.jalnoria.android.migration.v2.container.ContainerWriter
import com.jalnoria.android.migration.v2.export.NeutralExporterImpl
import com.jalnoria.android.migration.v2.export.NeutralProjections
import com.jalnoria.android.migration.v2.export.PendingEnvelopeExport
import com.jalnoria.android.migration.v2.export.SnapshotReadSource
import com.jalnoria.android.migration.v2.model.NeutralRecord
import com.jalnoria.android.migration.v2.pause.SenderPauseSession
import com.jalnoria.android.migration.v2.transfer.DeviceNames
import com.jalnoria.android.migration.v2.transfer.MigrationEnvironment
import com.jalnoria.android.migration.v2.transfer.P2pContainerFusion
import com.jalnoria.android.migration.v2.transfer.SendCommitHooks
import com.jalnoria.android.migration.v2.transfer.SenderSessionRef
import com.jalnoria.android.migration.v2.transfer.VerdictWatch
import com.jalnoria.android.p2p.engine.model.QrPayload
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.models.PendingMessageModelNew

/**
 * Sends a live-data P2P export built from a fresh snapshot through
 * [P2pContainerFusion.sendRealExport].
 *
 * When `credentialHandoff` is set, the sender's identity and credential are
 * composed into the SAME export as leading records, so they are committed in
 * the same container as the rest of the data. The [DeviceNames.local] label is
 * sent along as the sender's device name.
 */
class MigrationP2pSendController(
    context: Context,
    writer: ContainerWriter,
    reader: ContainerReader,
    crypto: BackupCrypto,
    private val snapshotter: BackupSnapshotter,
    private val environmentHelper: EnvironmentHelper,
    private val userManager: StorageBoundUserManager,
    private val appVersion: String,
    /** Seams: injectable source/export wiring. */
    private val fusion: P2pContainerFusion = P2pContainerFusion(writer, reader, crypto),
    private val openReadSource: (Context, String) -> SnapshotReadSource = { ctx, path ->
        SnapshotReadSource.open(ctx, path)
    },
    private val preCount: suspend (NeutralExporterImpl) -> ContainerTotals = { it.preCount() },
    /** Raw pending rows read from the SAME snapshot, filtered by
     * [PendingEnvelopeExport.select] with the injectable [clock]. */
    private val readPendingRows: (SnapshotReadSource) -> List<PendingMessageModelNew> =
        { it.getPendingMessageNew().getAllObjects() },
    private val clock: () -> Long = { ServerTimeProvider.nowMillis() },
) {

    companion object {
        /** Throw-reason when a handoff is requested but the credential or
         * identity can't be built. */
        const val HANDOFF_CREDENTIAL_UNAVAILABLE = "handoff-credential-unavailable"
    }

    // The application context is kept instead of the caller's context, so a short-lived Activity
    // context is not retained by this controller.
    private val appContext = context.applicationContext

    /** Run a real live-data P2P export on [Dispatchers.IO] and return the
     *  fusion's result. Throws when no account is logged in, or when a
     *  requested handoff can't build its credential or identity
     *  ([HANDOFF_CREDENTIAL_UNAVAILABLE]).
     *
     *  - [pauseSession]: `enter()` runs BEFORE the snapshot is taken; when
     *    present, pending envelopes are folded into the export and the session
     *    is passed on as the commit hooks.
     *  - [credentialHandoff]/[handoffId]: compose the identity and credential
     *    records into the export.
     *  - [awaitPeerConfirm]/[onAwaitingPeerConfirm], [onSessionPrepared],
     *    [verdictWatch], [onVerdictStall]: passed through to the fusion.
     */
    @Suppress("LongParameterList")
    suspend fun sendRealExport(
        scope: CoroutineScope,
        target: QrPayload,
        onProgress: (Float) -> Unit,
        onBodySent: () -> Unit = {},
        includeAttachments: Boolean = true,
        credentialHandoff: Boolean = false,
        handoffId: String = "",
        awaitPeerConfirm: Boolean = false,
        onAwaitingPeerConfirm: () -> Unit = {},
        onReply: (Map<String, String>) -> Unit = {},
        onRejected: (String) -> Unit = {},
        onSessionPrepared: (SenderSessionRef) -> Unit = {},
        verdictWatch: VerdictWatch? = null,
        onVerdictStall: (Boolean) -> Unit = {},
        pauseSession: SenderPauseSession? = null,
    ): Boolean = withContext(Dispatchers.IO) {
        // No live account, no send: fail fast before anything is exported.
        val data = userManager.getUserData()
        val account = data?.account
        // A null user and an empty account both count as not logged in.
        if (data == null || account.isNullOrEmpty()) {
            L.w { "[MigrationV2][P2P][Tx] send aborted — no live account (not logged in)" }
            throw IllegalStateException("not logged in")
        }
        val targetAppEnvironment = MigrationEnvironment.wireName(environmentHelper)
        // A missing identity fails a handoff the same way as a missing credential.
        val identity = NeutralProjections.identity(data)
        // The credential is only built for a handoff. The identity is projected on every send and
        // is prepended whenever it is non-null.
        val credential = if (credentialHandoff) NeutralProjections.credential(data, handoffId) else null
        // Both checks run before the pause gate is entered and before any snapshot exists, so an
        // aborted handoff leaves nothing to clean up.
        if (credentialHandoff && (credential == null || identity == null)) {
            L.w { "[MigrationV2][P2P][Tx] handoff aborted — credential or identity unavailable" }
            throw IllegalStateException(HANDOFF_CREDENTIAL_UNAVAILABLE)
        }
        L.i { "[MigrationV2][P2P][Tx] production send start handshake=true handoff=$credentialHandoff" }
        // Enter the pause gate before the snapshot is taken.
        pauseSession?.enter()

        // These are declared outside the try so that finally can clean up whatever was created
        // before a failure. If takeSnapshot throws, file stays null and there is nothing to
        // delete.
        var snapshot: SnapshotReadSource? = null
        var file: File? = null
        try {
            file = snapshotter.takeSnapshot()
            snapshot = openReadSource(appContext, file.absolutePath)
            // The logged-in account is the exporter's own uid, and the same value is passed to the
            // fusion as the sender account.
            val exporter = NeutralExporterImpl(snapshot).apply {
                selfUid = account
                this.includeAttachments = includeAttachments
            }
            // Totals are counted from the same snapshot before export begins, so the progress size
            // is known up front.
            val totals = preCount(exporter)
            val pendingEnvelopes = if (pauseSession != null) {
                // Pending rows come from the same snapshot as the export, so the envelopes match
                // the exported state. They are only read while a pause session is active.
                PendingEnvelopeExport.select(readPendingRows(snapshot), clock())
            } else {
                emptyList()
            }
            // Frame feature tag: present only when the stream carries pending envelopes.
            val features = if (pendingEnvelopes.isEmpty()) emptySet() else setOf("pending-envelope-v1")
            val credentialRecords = (if (identity != null) 1 else 0) + (if (credential != null) 1 else 0)
            // Every record that is prepended is added to the announced count. For example, 100
            // exported records plus identity and credential (2) plus 3 pending envelopes gives
            // 105. The identity is counted whenever it exists, even without a handoff, because it
            // is also emitted then.
            val recordCount = totals.recordCount + credentialRecords + pendingEnvelopes.size
            val totalsWithCredential = totals.copy(recordCount = recordCount)
            L.i {
                "[MigrationV2][P2P][Tx] totals records=${totalsWithCredential.recordCount} " +
                    "attachments=${totalsWithCredential.attachmentCount} " +
                    "attachmentBytes=${totalsWithCredential.attachmentBytes} " +
                    "includeAttachments=$includeAttachments"
            }
            // Rough size estimate: 1 KiB per record plus the attachment bytes.
            val total = totalsWithCredential.recordCount * 1024L +
                totalsWithCredential.attachmentBytes
            // Body composition: the identity, credential and pending envelopes
            // are prepended to the export, so everything travels in one stream.
            val body = exporter.export().let { exported ->
                if (identity != null || credential != null || pendingEnvelopes.isNotEmpty()) {
                    // Prepended records go out in a fixed order ahead of the exported stream:
                    // identity, then credential, then the pending envelopes. The extra records
                    // here must match the ones counted into recordCount above.
                    exported.onStart {
                        if (identity != null) emit(NeutralRecord.Identity(identity))
                        if (credential != null) emit(NeutralRecord.Credential(credential))
                        pendingEnvelopes.forEach { emit(it) }
                    }
                } else {
                    exported
                }
            }

            // Arguments are positional, so their order must follow the fusion's parameter list
            // exactly. The handoff flag is passed as true or null, never false.
            fusion.sendRealExport(
                target,
                scope,
                body,
                exporter.attachmentByteSource(),
                account,
                appVersion,
                onProgress,
                onBodySent,
                onReply,
                onRejected,
                targetAppEnvironment,
                "1.0",
                total,
                totalsWithCredential,
                DeviceNames.local(appContext),
                if (credentialHandoff) true else null,
                awaitPeerConfirm,
                onAwaitingPeerConfirm,
                onSessionPrepared,
                verdictWatch,
                onVerdictStall,
                pauseSession as SendCommitHooks?,
                features,
            )
        } finally {
            // Close the snapshot and delete its file, logging any failure.
            runCatching { snapshot?.close() }
                .onFailure { L.w { "[MigrationV2][P2P][Tx] snapshot close failed: ${it.message}" } }
            // The file is removed only if it exists. A failed delete is logged rather than thrown,
            // so it never hides the send's own result or exception.
            file?.let {
                if (it.exists()) {
                    runCatching { it.delete() }
                        .onFailure { e -> L.w { "[MigrationV2][P2P][Tx] snapshot delete failed: ${e.message}" } }
                }
            }
        }
    }
}
