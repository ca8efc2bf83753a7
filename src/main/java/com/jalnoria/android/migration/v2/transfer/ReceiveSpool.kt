package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.migration.model.MigrationException
import com.jalnoria.android.migration.v2.restore.StorageGuard
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayDeque
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.Volatile
import kotlin.math.min
import okio.Buffer
import okio.BufferedSink
import okio.Sink
import okio.Timeout
import okio.buffer
import okio.sink

/**
 * Rx-side spool between the receive pump and the decrypt/restore consumer.
 *
 * The pump writes plaintext into sequential segment files, while the consumer reads them
 * back in order as one contiguous stream.
 *
 * Segments are sealed at [segmentBytes] so the consumer can retire bytes it has fully
 * read (deleting the file). If the consumer starves while the pump has an open segment
 * below the cut size, [starvedSealMinBytes]/[starvedSealMaxWaitMs] seal it early.
 *
 * Single-writer, single-reader. [abort] can be called from any thread and wakes both
 * sides, including a reader parked in [InputStream.read].
 *
 * @param segmentSink Opens the sink for a fresh segment file. Defaults to a plain file sink.
 * @param onWriteProgress Invoked with (written total, unconsumed-backlog bytes) as data is
 *   landed.
 */
class ReceiveSpool(
    private val dir: File,
    private val segmentBytes: Long = SEGMENT_BYTES,
    private val starvedSealMinBytes: Long = STARVED_SEAL_MIN_BYTES,
    private val starvedSealMaxWaitMs: Long = STARVED_SEAL_MAX_WAIT_MS,
    private val onWriteProgress: (writtenBytes: Long, backlogBytes: Long) -> Unit = { _, _ -> },
    internal val segmentSink: (File) -> Sink = { it.sink() },
) : Closeable {

    private val lock = ReentrantLock()
    private val published = lock.newCondition()

    /** Sealed segments not yet fully read, oldest first. Guarded by [lock]. */
    private val sealed = ArrayDeque<File>()
    @Volatile private var sealRequested = false
    @Volatile private var endOfStream = false
    private var abortCause: Throwable? = null
    @Volatile private var aborted = false

    @Volatile private var writtenBytes = 0L
    @Volatile private var consumedBytes = 0L
    private var nextOrdinal = 0

    internal var sealedSegments = 0
        private set

    private val spoolSink = SpoolSink()
    private val spoolInput = SpoolInput()

    fun openSink(): Sink = spoolSink

    fun openInput(): InputStream = spoolInput

    // The two counters are read separately without the lock. consumedBytes can be read after it
    // has passed an older writtenBytes value, so the result is clamped at zero.
    fun backlogBytes(): Long = (writtenBytes - consumedBytes).coerceAtLeast(0L)

    /** Wake both sides and surface [cause] to them. */
    fun abort(cause: Throwable?) {
        lock.withLock {
            // Only the first call records a cause; later calls return without a second wipe.
            if (aborted) return
            aborted = true
            abortCause = cause
            // Ending the stream as well keeps a reader from waiting for a segment that will never
            // be sealed.
            endOfStream = true
            published.signalAll()
        }
        // Best-effort wipe of leftover segments, outside the lock.
        runCatching { dir.deleteRecursively() }
            .onFailure { L.w { "[MigrationV2][P2P][Rx] spool dir wipe failed: ${it.javaClass.simpleName}" } }
    }

    /** Tears the spool down without a cause. */
    override fun close() = abort(null)

    private inner class SpoolSink : Sink {
        private var closed = false
        private var out: BufferedSink? = null
        private var currentFile: File? = null
        private var currentBytes = 0L
        private var sinceWatch = 0L
        /** [System.nanoTime] when the active segment was opened (starved seal clock). */
        private var currentOpenedAtNs = 0L

        /** Clear in-flight segment state without appending [currentFile] to [sealed]. */
        private fun dropCurrent() {
            // Close errors are ignored because this segment is being discarded.
            runCatching { out?.close() }
            out = null
            currentFile = null
            currentBytes = 0L
        }

        override fun write(source: Buffer, byteCount: Long) {
            try {
            if (aborted) throw abortedFailure()
            var remaining = byteCount
            while (remaining > 0) {
                val sink = openCurrent()
                // Cap each write at the room left in the segment so no file exceeds segmentBytes.
                // With 64 MB segments and 60 MB already written, a 10 MB write puts 4 MB here and
                // 6 MB in the next file.
                val chunk = min(remaining, segmentBytes - currentBytes)
                sink.write(source, chunk)
                currentBytes += chunk
                remaining -= chunk
                sinceWatch += chunk
                writtenBytes += chunk
                // Rotate when the segment is large enough, or when the reader is starved
                // and the open segment is due an early seal.
                if (currentBytes >= segmentBytes ||
                    (sealRequested && starvedSealDue())
                ) {
                    seal()
                }
                // Progress is reported about every 8 MB written, and again on every seal.
                if (sinceWatch >= WATCH_STEP_BYTES) {
                    sinceWatch = 0L
                    onWriteProgress(writtenBytes, backlogBytes())
                }
            }
            } catch (failure: Throwable) {
                throw fail(failure)
            }
        }

        override fun flush() {
            try {
                out?.flush()
            } catch (failure: Throwable) {
                throw fail(failure)
            }
        }

        override fun close() {
            if (closed) return
            closed = true
            // After an abort the open segment is neither sealed nor announced, so the reader only
            // sees the abort failure.
            if (aborted) {
                dropCurrent()
                return
            }
                try {
                if (currentFile != null) seal()
                } catch (failure: Throwable) {
                    throw fail(failure)
                }
            // End of stream is a spool-level signal: once every sealed segment is
            // consumed the reader sees EOF.
            lock.withLock {
                endOfStream = true
                published.signalAll()
            }
        }

        override fun timeout(): Timeout = Timeout.NONE

        /**
         * Classifies [failure] first so an out-of-space failure reaches both sides as OutOfSpace.
         * The partial segment is dropped rather than published, and the abort wakes the reader.
         */
        private fun fail(failure: Throwable): Throwable {
            val classified = classify(failure)
            dropCurrent()
            abort(classified)
            return classified
        }

        private fun openCurrent(): BufferedSink {
            out?.let { return it }
            // Allocate the ordinal and open the segment file under the lock.
            val (file, opened) = lock.withLock {
                if (aborted) throw abortedFailure()
                dir.mkdirs()
                // Eight zero-padded digits make names sort in ordinal order, e.g. ordinal 12
                // becomes seg-00000012.bin.
                val created = File(dir, SEGMENT_NAME_FORMAT.format(nextOrdinal++))
                created to segmentSink(created).buffer()
            }
            currentFile = file
            currentBytes = 0L
            currentOpenedAtNs = System.nanoTime()
            out = opened
            return opened
        }

        /** Whether the open segment should be sealed early for a starved reader. */
        private fun starvedSealDue(): Boolean =
            currentBytes >= starvedSealMinBytes ||
                System.nanoTime() - currentOpenedAtNs >= starvedSealMaxWaitMs * NANOS_PER_MS

        private fun seal() {
            val file = currentFile ?: return
            out?.close()
            out = null
            currentFile = null
            currentBytes = 0L
            // openCurrent post-increments nextOrdinal and the open segment is always the last one
            // allocated, so its ordinal is one below the counter.
            val ordinal = nextOrdinal - 1
            lock.withLock {
                sealed.addLast(file)
                sealRequested = false
                published.signalAll()
            }
            sealedSegments++
            if (ordinal % SEAL_LOG_EVERY == 0) {
                L.i { "[MigrationV2][P2P][Rx] spool segment $ordinal sealed backlog=${backlogBytes() / MB}MB" }
            }
            onWriteProgress(writtenBytes, backlogBytes())
        }
    }

    private inner class SpoolInput : InputStream() {
        private var current: InputStream? = null
        private var currentFile: File? = null

        override fun read(): Int {
            val one = ByteArray(1)
            // Mask to 0..255 so a 0xFF byte is not mistaken for the -1 end marker.
            return if (read(one, 0, 1) < 0) -1 else one[0].toInt() and 0xFF
        }

        override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
            // A zero-length read returns 0 at once instead of blocking for a segment.
            if (length == 0) return 0
            while (true) {
                val stream = current ?: openNext() ?: return -1
                val read = stream.read(buffer, offset, length)
                if (read >= 0) {
                    consumedBytes += read
                    return read
                }
                // An exhausted segment is closed and its file deleted before the loop moves to the
                // next sealed file or EOF.
                dropCurrent()
            }
        }

        override fun close() = dropCurrent()

        private fun openNext(): InputStream? {
            val file = awaitNextSegment() ?: return null
            return FileInputStream(file).also {
                currentFile = file
                current = it
            }
        }

        private fun dropCurrent() {
            runCatching { current?.close() }
            current = null
            // Deleting after close retires the bytes just read from disk.
            currentFile?.let { runCatching { it.delete() } }
            currentFile = null
        }
    }

    /**
     * Blocks until a sealed segment is available, the stream ends cleanly, or it aborts.
     * Returns null on clean end-of-stream.
     */
    private fun awaitNextSegment(): File? = lock.withLock {
        while (true) {
            if (aborted) throw abortedFailure()
            sealed.pollFirst()?.let { return it }
            if (endOfStream) return null
            // Ask the producer to seal the open segment early.
            sealRequested = true
            // The timed park sets the flag again after each wait, because seal clears it. abort
            // and seal both signal, so they wake the reader sooner.
            published.await(PARK_STEP_MS, TimeUnit.MILLISECONDS)
        }
        @Suppress("UNREACHABLE_CODE")
        null
    }

    private fun abortedFailure(): Throwable {
        val cause = lock.withLock { abortCause }
        // A MigrationException passes through unwrapped. Any other cause, or none, becomes an
        // IOException.
        return (cause as? MigrationException) ?: IOException("receive spool aborted", cause)
    }

    /** Promote out-of-space write failures to [MigrationException.OutOfSpace]. */
    private fun classify(failure: Throwable): Throwable =
        when {
            failure is MigrationException -> failure
            StorageGuard.isOutOfSpace(failure) -> MigrationException.OutOfSpace(
                "receive spool write ran out of space",
                failure,
            )
            else -> failure
        }

    companion object {
        private const val MB = 1024L * 1024L

        /** Mid-stream seal size. */
        const val SEGMENT_BYTES: Long = 64L * MB

        /** Bytes between periodic write-progress callbacks. */
        const val WATCH_STEP_BYTES: Long = 8L * MB

        /** Reader park interval while no segment is ready. */
        private const val PARK_STEP_MS: Long = 200
        private const val SEAL_LOG_EVERY = 16
        private const val SEGMENT_NAME_FORMAT = "seg-%08d.bin"
        /**
         * If the reader is starved and the open segment is already at least this wide,
         * seal now instead of waiting to hit [segmentBytes].
         */
        const val STARVED_SEAL_MIN_BYTES: Long = 4L * MB

        /** Nanoseconds per millisecond for [System.nanoTime] starved-seal age checks. */
        private const val NANOS_PER_MS: Long = 1_000_000L

        /**
         * Wall-clock cap on how long an open segment may stay unsealed while the reader
         * waits.
         */
        const val STARVED_SEAL_MAX_WAIT_MS: Long = 1_000
    }
}
