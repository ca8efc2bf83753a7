/*
 * streamThroughPipe prepares a session with the receiver, refuses one lacking required
 * capabilities, then hands the session, pipe, record flow and attachment source to an UploadRunner
 * inside one coroutine scope. When source totals are given, wrappers count finished records and
 * attachment bytes for progress. awaitVerdict settles the outcome between the upload's result and
 * an optional status watch. countContainerLength gives an exact byte length ahead of streaming,
 * and on cancellation the receiver's session is aborted before the cancellation is rethrown.
 */
package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.migration.v2.container.AttachmentByteSource
import com.jalnoria.android.migration.v2.container.ContainerTotals
import com.jalnoria.android.migration.v2.container.ContainerWriter
import com.jalnoria.android.migration.v2.container.ProgressReporter
import com.jalnoria.android.migration.v2.container.counting
import com.jalnoria.android.migration.v2.model.NeutralRecord
import com.jalnoria.android.p2p.android.client.SenderHttpClient
import com.jalnoria.android.p2p.engine.model.DeviceInfo
import com.jalnoria.android.p2p.engine.model.FileMetadata
import com.jalnoria.android.p2p.engine.model.MigrationHandshake
import com.jalnoria.android.p2p.engine.model.QrPayload
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withContext

/**
 * The sender's core: prepares one upload session on the receiver, then streams the container that
 * [writer] produces through a [P2pContainerPipe] into the upload, and waits for the receiver's verdict.
 */
class P2pSenderPipeline(val writer: ContainerWriter) {

    /** Exact container length of [records], written into a counting sink. */
    suspend fun countContainerLength(
        records: List<NeutralRecord>,
        attachmentSource: AttachmentByteSource,
        transferKey: String,
        sourceAccount: String,
        sourceAppVersion: String,
    ): Long {
        // The records are written exactly as a real send writes them, so the count matches the
        // streamed container only when the key, account, version and attachment source are those
        // the send uses.
        val counter = ContainerSizeCounter()
        writer.write(records.asFlow(), counter, transferKey, attachmentSource, sourceAccount, sourceAppVersion)
        return counter.getByteCount()
    }

    /** The writer's finalize step for [hooks]. */
    fun finalizeHook(hooks: SendCommitHooks): suspend () -> Unit =
        { com.jalnoria.android.migration.v2.transfer.finalizeHook(hooks) }

    /**
     * The first of the upload's answer and the status watch's verdict decides; an unknown verdict
     * falls back to the upload's answer. A failed upload rethrows its cause.
     */
    internal suspend fun awaitVerdict(
        uploadJob: Deferred<Result<Boolean>>,
        watchJob: Deferred<Verdict>?,
        bodySent: CompletableDeferred<Long>,
    ): Boolean {
        // With no status watch the upload's own Result is the only answer.
        if (watchJob == null) return uploadJob.await().getOrThrow()
        return select {
            // Whichever deferred completes first wins the select, and the other job is cancelled
            // so it doesn't keep running.
            uploadJob.onAwait { result -> watchJob.cancel(); result.getOrThrow() }
            watchJob.onAwait { verdict ->
                L.i { "[MigrationV2][P2P][Tx] verdict from status watch: $verdict bodySent=${bodySent.isCompleted}" }
                when (verdict) {
                    // Succeeded and Ended settle the send at once and cancel the upload; Unknown
                    // waits for the upload's own answer.
                    Verdict.Succeeded -> true.also { uploadJob.cancel() }
                    is Verdict.Ended -> false.also { uploadJob.cancel() }
                    is Verdict.Unknown -> uploadJob.await().getOrThrow()
                }
            }
        }
    }

    suspend fun streamThroughPipe(
        target: QrPayload,
        transferKey: String,
        contentLength: Long,
        estimatedTotalBytes: Long,
        recordFlow: Flow<NeutralRecord>,
        attachmentSource: AttachmentByteSource,
        sourceAccount: String,
        sourceAppVersion: String,
        handshake: MigrationHandshake?,
        awaitPeerConfirm: Boolean = false,
        onAwaitingPeerConfirm: () -> Unit = {},
        onProgress: (Float) -> Unit = {},
        onBodySent: () -> Unit = {},
        onReply: (Map<String, String>) -> Unit = {},
        onRejected: (String) -> Unit = {},
        senderAlias: String = "migration-sender",
        totalSourceRows: ContainerTotals? = null,
        onSessionPrepared: (SenderSessionRef) -> Unit = {},
        verdictWatch: VerdictWatch? = null,
        onVerdictStall: (Boolean) -> Unit = {},
        commitHooks: SendCommitHooks? = null,
        requiredCaps: Set<String> = emptySet(),
    ): Boolean = coroutineScope {
        val client = SenderHttpClient(target)
        val meta = FileMetadata(FILE_ID, FILE_NAME, contentLength)
        val preparer = UploadPreparer(client, DeviceInfo(alias = senderAlias), FILE_ID, meta, target, handshake)
        // With awaitPeerConfirm the prepare call runs inside PeerConfirmRetry.run, which is given
        // onAwaitingPeerConfirm; otherwise a single prepare attempt is made.
        val prepared = if (awaitPeerConfirm) PeerConfirmRetry.run(onAwaitingPeerConfirm) { preparer.prepare() } else preparer.prepare()
        // Set difference: with requiredCaps {a, b} and receiver caps [a], missing is {b}; a
        // receiver that reports no caps counts as having none.
        val missing = requiredCaps - prepared.caps.orEmpty().toSet()
        if (missing.isNotEmpty()) {
            // The prepared session is aborted on the receiver before throwing, but only when a
            // session token exists to do so.
            prepared.sessionToken?.let { abortingSessionAnswer(client, prepared.sessionId, it) }
            throw ReceiverCapabilityMissingException(missing)
        }
        // The session ref carries the target's address and fingerprint with the prepared ids, so
        // later calls reach the same receiver session.
        val session = SenderSessionRef(target.ip, target.port, target.fp, prepared.sessionId, prepared.sessionToken, prepared.caps.orEmpty())
        onSessionPrepared(session)
        // A reporter is built only when source totals are known, and is started with them before
        // any record flows.
        val reporter = totalSourceRows?.let { totals -> ProgressReporter(onProgress).also { it.start(totals) } }
        val pipe = P2pContainerPipe(contentLength, FILE_NAME)
        try {
            // Without a reporter the raw flow and source pass through unchanged; with one, each
            // emitted record and each attachment byte read is counted. files.getValue throws if
            // the prepared answer has no entry for FILE_ID.
            UploadRunner(
                this@P2pSenderPipeline, verdictWatch, session,
                reporter?.let { recordFlow.onEach(RecordDoneCounter(it)) } ?: recordFlow,
                pipe, transferKey,
                reporter?.let { attachmentSource.counting(AttachmentBytesCounter(it)) } ?: attachmentSource,
                sourceAccount, sourceAppVersion, totalSourceRows, commitHooks, prepared, client, FILE_ID,
                prepared.files.getValue(FILE_ID), onReply, onRejected, onBodySent, estimatedTotalBytes, onProgress, onVerdictStall,
            ).run(this)
        } catch (e: CancellationException) {
            // A cancelled send asks the receiver to drop the session and hands its answer on.
            val token = prepared.sessionToken
            // NonCancellable lets the abort request run although this coroutine is already
            // cancelled; it is skipped without hooks or a token.
            if (commitHooks != null && token != null) {
                withContext(NonCancellable) { commitHooks.onAbortAnswer(abortingSessionAnswer(client, prepared.sessionId, token)) }
            }
            // The pipe's read side is aborted after the session abort, and the cancellation is
            // rethrown so the scope still ends cancelled.
            pipe.abortRead()
            throw e
        }
    }

    private companion object {
        /**
         * This one id names the whole container in the file metadata and is the key looked up in
         * prepared.files.
         */
        const val FILE_ID = "migration"
        const val FILE_NAME = "migration.ttmig"
    }
}
