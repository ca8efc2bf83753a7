package com.jalnoria.android.p2p.engine.upload

import com.jalnoria.android.p2p.engine.io.FileSink
import com.jalnoria.android.p2p.engine.io.Sha256
import com.jalnoria.android.p2p.engine.io.TransferCommittedUnconfirmed
import com.jalnoria.android.p2p.engine.io.TransferStorageFault
import com.jalnoria.android.p2p.engine.model.ProtocolError
import com.jalnoria.android.p2p.engine.session.SessionManager
import okio.Source
import okio.buffer

/**
 * Handles one file upload, a fail-fast sequence:
 *
 *   1. [SessionManager.authorizeUpload] checks sessionId/fileId/token/ip and returns the slot.
 *   2. Stream the body straight to [FileSink.openWrite] (hashing inline). On any exception
 *      while streaming → discard the temp, then re-throw (storage faults as
 *      [ProtocolError.Forbidden] with insufficient-storage).
 *   3. If the advertised sha256 is present and the computed digest doesn't match
 *      → [FileSink.discard] the temp, then throw [ProtocolError.Internal].
 *   4. [FileSink.finalizeFile] promotes the temp; its result travels back via [UploadResult].
 *   5. Mark the slot done.
 */
internal class UploadHandler(
    private val sessionManager: SessionManager,
    private val fileSink: FileSink,
) {
    fun handle(
        sessionId: String,
        fileId: String,
        token: String,
        sourceIp: String,
        body: Source,
        onAuthorized: () -> Unit = {},
        onBodyComplete: () -> Unit = {},
    ): UploadResult {
        // Authorization comes first, so a rejected caller never opens a temp file or reads the
        // body.
        val slot = sessionManager.authorizeUpload(sessionId, fileId, token, sourceIp)
        onAuthorized()
        val metadata = slot.meta
        val hashingSink = fileSink.openWrite(metadata).let(Sha256::hashingSink)
        val meter = TransferMeter(fileId)
        // Closing the buffered sink flushes the last bytes into hashingSink before the digest is
        // read below.
        val bytesWritten = try {
            hashingSink.buffer().use { sink ->
                body.use { src -> meter.pump(src, sink) }
            }
        } catch (t: Exception) {
            // Drop the partial temp so the next attempt starts from a fresh file.
            fileSink.discard(metadata)
            // Disk full maps to insufficient-storage.
            if (t is TransferStorageFault) {
                throw ProtocolError.Forbidden(MigrationRejectReason.INSUFFICIENT_STORAGE.wire)
            }
            // Any other exception, including a ProtocolError, is rethrown unchanged after the temp
            // is discarded.
            throw t
        }
        onBodyComplete()
        val actualSha256 = hashingSink.hash.hex()

        val expectedSha256 = metadata.sha256
        // Case is ignored, so an uppercase advertised digest still matches the hex. With no
        // advertised sha256 the check is skipped.
        if (expectedSha256 != null && !actualSha256.equals(expectedSha256, ignoreCase = true)) {
            fileSink.discard(metadata)
            throw ProtocolError.Internal(
                "sha256 mismatch fileId=$fileId exp=$expectedSha256 act=$actualSha256",
            )
        }

        // Runs only after the digest check passed, so a mismatched file is never promoted.
        val saveLocationHint = fileSink.finalizeFile(metadata, expectedSha256).getOrElse { cause ->
            // Storage failed during promotion: insufficient-storage.
            if (cause is TransferStorageFault) {
                throw ProtocolError.Forbidden(MigrationRejectReason.INSUFFICIENT_STORAGE.wire)
            }
            // Committed but unconfirmed is passed on unchanged.
            if (cause is TransferCommittedUnconfirmed) throw cause
            throw ProtocolError.Internal("finalize failed fileId=$fileId: ${cause.message}")
        }

        // Marked done only after a successful finalize; every earlier failure leaves the slot
        // unmarked.
        sessionManager.markDone(sessionId, fileId)
        return UploadResult(
            fileId = fileId,
            saveLocationHint = saveLocationHint,
            bytesReceived = bytesWritten,
            actualSha256 = actualSha256,
            extraHeaders = fileSink.successHeaders(metadata),
        )
    }
}
