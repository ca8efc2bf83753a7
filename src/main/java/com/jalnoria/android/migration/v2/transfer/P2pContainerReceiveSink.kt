package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.p2p.engine.io.FileSink
import com.jalnoria.android.p2p.engine.model.FileMetadata
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okio.Buffer
import okio.ForwardingSink
import okio.Sink
import kotlin.io.use
import kotlin.ranges.coerceIn

/**
 * [FileSink] that spools one incoming file into a [ReceiveSpool] and hands
 * the spooled body to [consume].
 *
 *  1. [openWrite] launches a coroutine that reads the spool through a fresh
 *     `spool.openInput()` stream and completes [result] with the consumer's
 *     outcome, then returns the spool sink. When the declared size is known,
 *     the sink is wrapped so receive progress is reported via [onProgress].
 *
 *  2. [finalizeFile] runs [onBodyComplete], closes the spool sink and waits
 *     for [result]. It fails unless [isSuccess] accepts the outcome; on
 *     success the headers from [successHeaders] are exposed through
 *     [successHeaders] for the file.
 *
 * [discard] / [abort] delete the spool.
 */
class P2pContainerReceiveSink<R>(
    private val scope: CoroutineScope,
    private val spoolDir: File,
    private val onWriteProgress: (writtenThisChunk: Long, receivedSoFar: Long) -> Unit = { _, _ -> },
    private val isSuccess: (R) -> Boolean = { true },
    private val onProgress: (Float) -> Unit = {},
    private val successHeaders: (R) -> Map<String, String> = { emptyMap() },
    private val onBodyComplete: () -> Unit = {},
    private val consume: suspend (InputStream) -> R,
) : FileSink {

    private val spool = ReceiveSpool(
        dir = spoolDir,
        onWriteProgress = onWriteProgress,
    )
    val result: CompletableDeferred<R> = CompletableDeferred()

    // Set in finalizeFile and read by successHeaders, possibly on another thread.
    @Volatile
    private var replyHeaders: Map<String, String> = emptyMap()

    override fun openWrite(meta: FileMetadata): Sink {
        L.i { "[MigrationV2][P2P][Rx] body arriving fileId=${meta.id} declaredSize=${meta.size}" }
        val declared = meta.size
        // Consume the spooled body concurrently through a fresh spool input stream.
        scope.launch(Dispatchers.Default) {
            // use closes the input stream even when consume throws.
            runCatching { spool.openInput().use { consume(it) } }
                .onSuccess { result.complete(it) }
                .onFailure {
                    L.w { "[MigrationV2][P2P][Rx] stream consume failed: ${it.message}" }
                    result.completeExceptionally(it)
                }
        }
        val s = spool.openSink()
        // A zero or negative size means it is unknown, so no progress is reported.
        if (declared <= 0L) return s
        return ProgressCountingSink(s, declared, onProgress)
    }

    override fun finalizeFile(meta: FileMetadata, expectedSha256: String?): Result<String> {
        // Notify the handler that the body is complete before waiting for the consumer.
        runCatching { onBodyComplete() }.onFailure {
            L.w { "[MigrationV2][P2P][Rx] body-complete callback failed: ${it.message}" }
        }
        // Close the spool sink; failures here are ignored.
        runCatching { spool.openSink().close() }
        return runCatching {
            // Rethrows the consumer's exception, which runCatching turns into a failed Result.
            val outcome: R = runBlocking { result.await() }
            // A rejected outcome fails the Result and leaves replyHeaders unchanged.
            check(isSuccess(outcome)) { "migration import did not complete successfully: $outcome" }
            replyHeaders = successHeaders(outcome)
            "verified outcome=$outcome"
        }
    }

    override fun discard(meta: FileMetadata) {
        abort()
    }

    fun abort() {
        spool.abort(null)
    }

    override fun successHeaders(meta: FileMetadata): Map<String, String> = replyHeaders

    private class ProgressCountingSink(
        delegate: Sink,
        private val estimatedTotal: Long,
        private val onProgress: (Float) -> Unit,
    ) : ForwardingSink(delegate) {
        private var written: Long = 0L
        /**
         * Starting at -1 means the first write always reports, because any fraction minus -1 is at
         * least the step.
         */
        private var lastReported: Float = -1L.toFloat()

        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            written += byteCount
            val frac = (written.toFloat() / estimatedTotal).coerceIn(0f, 1f)
            // Reports at most once per 1% step, plus one final report when reaching 1. Example:
            // with a total of 1000 and 5-byte writes, reports fire at 0.005, 0.015, 0.025 and so
            // on.
            if (frac - lastReported >= PROGRESS_DELTA || (frac >= 1f && lastReported < 1f)) {
                lastReported = frac
                onProgress(frac)
            }
        }
    }

    companion object {
        private const val PROGRESS_DELTA = 0.01f
    }
}
