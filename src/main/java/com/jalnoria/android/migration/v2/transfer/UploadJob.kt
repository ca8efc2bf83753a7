/*
 * Streams the pipe's file source to the prepared session and wraps the outcome in a Result. When
 * the body finishes sending, it stores the wall-clock time in bodySent before calling onBodySent,
 * so anything awaiting that deferred learns when sending ended. Progress fractions reach
 * onProgress only while totals is null.
 */
package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.migration.v2.container.ContainerTotals
import com.jalnoria.android.p2p.android.client.SenderHttpClient
import com.jalnoria.android.p2p.engine.model.PrepareUploadResponse
import kotlinx.coroutines.CompletableDeferred

/**
 * Uploads the pipe's file source for the prepared session. A failed upload
 * aborts the pipe's reader. Progress is only reported here when no container
 * totals are known.
 */
internal suspend fun uploadJob(
    response: PrepareUploadResponse,
    pipe: P2pContainerPipe,
    client: SenderHttpClient,
    fileId: String,
    token: String,
    onReply: (Map<String, String>) -> Unit,
    onRejected: (String) -> Unit,
    bodySent: CompletableDeferred<Long>,
    onBodySent: () -> Unit,
    totals: ContainerTotals?,
    estimatedTotalBytes: Long,
    onProgress: (Float) -> Unit,
): Result<Boolean> = runCatching {
    // The upload's Boolean becomes the success value, and anything thrown here becomes a failure
    // that triggers abortRead on the pipe.
    client.upload(
        sessionId = response.sessionId,
        fileId = fileId,
        token = token,
        source = pipe.fileSource,
        onBodySent = {
            bodySent.complete(System.currentTimeMillis())
            onBodySent()
        },
        onReply = onReply,
        onRejected = onRejected,
        onProgress = { sent, reportedTotal ->
            if (totals == null) {
                // A reported total of zero or less falls back to estimatedTotalBytes.
                val total = if (reportedTotal > 0) reportedTotal else estimatedTotalBytes
                // For example, 250 sent of 1000 gives 0.25. A total of zero gives 0 rather than
                // dividing by zero, and an overshoot is clamped to 1.
                onProgress(if (total > 0) (sent.toFloat() / total).coerceIn(0f, 1f) else 0f)
            }
        },
    )
}.onFailure { pipe.abortRead() }
