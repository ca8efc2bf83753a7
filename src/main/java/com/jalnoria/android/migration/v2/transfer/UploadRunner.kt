package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.migration.v2.container.AttachmentByteSource
import com.jalnoria.android.migration.v2.container.ContainerTotals
import com.jalnoria.android.migration.v2.model.NeutralRecord
import com.jalnoria.android.p2p.android.client.SenderHttpClient
import com.jalnoria.android.p2p.engine.model.PrepareUploadResponse
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow

/**
 * Runs one upload: writes the container into [pipe] while the upload job
 * sends it, optionally watches for the receiver's verdict when the session
 * supports status, and waits for the verdict before waiting on the writer.
 *
 * @return the result of [P2pSenderPipeline.awaitVerdict].
 */
internal class UploadRunner(
    private val pipeline: P2pSenderPipeline,
    private val verdictWatch: VerdictWatch?,
    private val session: SenderSessionRef,
    private val countedRecords: Flow<NeutralRecord>,
    private val pipe: P2pContainerPipe,
    private val transferKey: String,
    private val countedAttachments: AttachmentByteSource,
    private val sourceAccount: String,
    private val sourceAppVersion: String,
    private val totals: ContainerTotals?,
    private val commitHooks: SendCommitHooks?,
    private val prepared: PrepareUploadResponse,
    private val client: SenderHttpClient,
    private val fileId: String,
    private val token: String,
    private val onReply: (Map<String, String>) -> Unit,
    private val onRejected: (String) -> Unit,
    private val onBodySent: () -> Unit,
    private val estimatedTotalBytes: Long,
    private val onProgress: (Float) -> Unit,
    private val onVerdictStall: (Boolean) -> Unit,
) {
    /**
     * Both the writer and the upload job are started before anything is awaited, so the pipe has a
     * reader while it is being filled. The writer's return value is discarded; only the verdict is
     * returned.
     */
    suspend fun run(scope: CoroutineScope): Boolean {
        // The writer fills the pipe concurrently with the upload job that reads from it.
        val writerDeferred = scope.async(Dispatchers.IO) {
            pipeline.writer.write(
                countedRecords,
                pipe.archiveSink,
                transferKey,
                countedAttachments,
                sourceAccount,
                sourceAppVersion,
                totals,
                // Null hooks skip the finalize hook.
                commitHooks?.let { pipeline.finalizeHook(it) },
            )
        }
        // Shared between the upload job, the verdict watch and awaitVerdict.
        val verdict = CompletableDeferred<Long>()
        // Both sides run on Dispatchers.IO, so neither the write nor the upload runs on the
        // caller's thread.
        val uploadJob = scope.async(Dispatchers.IO) {
            uploadJob(
                response = prepared,
                pipe = pipe,
                client = client,
                fileId = fileId,
                token = token,
                onReply = onReply,
                onRejected = onRejected,
                bodySent = verdict,
                onBodySent = onBodySent,
                totals = totals,
                estimatedTotalBytes = estimatedTotalBytes,
                onProgress = onProgress,
            )
        }
        val verdictWatch = verdictWatch
        // The watch runs only when a VerdictWatch is given and the session supports status.
        // Otherwise awaitVerdict gets a null watch job.
        val watchJob = if (verdictWatch != null && session.supportsStatus) {
            scope.async(Dispatchers.IO) {
                watchJob(verdict, verdictWatch, onVerdictStall, client, session)
            }
        } else {
            null
        }

        // If awaitVerdict throws, the writer is not awaited here and stays a child of scope.
        val result = pipeline.awaitVerdict(uploadJob, watchJob, verdict)
        // Wait for the writer to finish.
        writerDeferred.await()
        L.i { "[MigrationV2][P2P][Tx] upload complete result=$result" }
        return result
    }
}
