package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.migration.v2.container.ArchiveSink
import com.jalnoria.android.p2p.engine.io.FileSource
import okio.Pipe
import okio.Source
import okio.buffer
import java.io.OutputStream

/**
 * Pipes the `.ttmig` container directly between the export fill (which writes
 * it) and the P2P send (which streams it out) through an in-memory [Pipe] — the
 * container is never spooled to a temp file.
 *
 * [archiveSink] is the export side: it exposes an [OutputStream] the exporter
 * writes the container into. [fileSource] is the send side: it reads those bytes
 * back as a one-shot [Source]. [Pipe] blocks the faster side, so the fill and
 * the send stay coupled to a single bounded buffer.
 *
 * [declaredLength] is the container byte length reported as the source size.
 */
public class P2pContainerPipe(
    private val declaredLength: Long,
    private val fileName: String = "migration.ttmig",
    bufferBytes: Long = DEFAULT_PIPE_BUFFER,
) {
    /**
     * The buffer is capped at bufferBytes. A write past that blocks until the send side reads. A
     * read blocks until bytes arrive or the sink is closed.
     */
    private val pipe = Pipe(bufferBytes)

    public val archiveSink: ArchiveSink = object : ArchiveSink {
        // Each call wraps the same pipe sink in a new buffer. Bytes reach the pipe only on flush
        // or close, and closing the stream closes the pipe sink, ending the source at EOF.
        override fun openStream(): OutputStream = pipe.sink.buffer().outputStream()

        override fun abort() {
            // Close the write side so the reader stops waiting for more bytes;
            // errors from closing are ignored.
            runCatching { pipe.sink.close() }
        }
    }

    /**
     * The send-side [FileSource], streaming from the one-shot container pipe.
     * [sha256] is null: no digest is supplied for the pipe.
     */
    public val fileSource: FileSource = object : FileSource {
        override val fileName: String = this@P2pContainerPipe.fileName
        // This can be UNKNOWN_LENGTH (-1) when the size is not known up front.
        override val size: Long = declaredLength
        override val mimeType: String = "application/octet-stream"
        override val sha256: String? = null
        // Every call returns the same single pipe source, so the container can be read only once.
        override fun openRead(): Source = pipe.source
    }

    /** Close the read side of the pipe so a writer blocked on the bounded buffer
     *  is released; errors from closing are ignored. */
    public fun abortRead() {
        runCatching { pipe.source.close() }
    }

    public companion object {
        /** Sentinel passed as the declared length when it is not known up front. */
        public const val UNKNOWN_LENGTH: Long = -1L

        /** In-memory pipe buffer size. */
        public const val DEFAULT_PIPE_BUFFER: Long = 1024L * 1024L // 1 MiB
    }
}
