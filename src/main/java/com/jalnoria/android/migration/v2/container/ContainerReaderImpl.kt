package com.jalnoria.android.migration.v2.container

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.migration.crypto.BackupCrypto
import com.jalnoria.android.migration.model.MigrationException
import com.jalnoria.android.migration.v2.model.NeutralRecord
import java.io.BufferedInputStream
import java.io.File
import java.io.InputStream
import java.util.concurrent.CancellationException
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * File-format layout:
 *
 * ```
 *  file   := header(42 bytes) ‖ ciphertext_body ‖ tail_hmac(32 bytes)
 *  body   := frame*
 *  frame  := tag(1 byte) ‖ payload
 *            — tag 0x01 MANIFEST  : u32 len ‖ JSON UTF-8
 *            — tag 0x02 RECORD    : u32 len ‖ JSON UTF-8
 *            — tag 0x03 ATTACHMENT_BYTES : u64 len ‖ raw bytes (streamed via sink)
 *            — tag 0x7F END       : u32 len ‖ payload
 *  tail_hmac := HMAC-SHA256(mac_key, header ‖ ciphertext_body)
 * ```
 *
 * File decryption is **two-pass**: pass 1 verifies the HMAC over header+body
 * before any plaintext is emitted; pass 2 decrypts and yields records. This keeps a
 * tampered/wrong-passphrase file from ever committing bytes downstream.
 */
@Singleton
class ContainerReaderImpl @Inject constructor(
    internal val crypto: BackupCrypto,
) : ContainerReader {

    private val codec: RecordJsonCodec = RecordJsonCodec()

    override suspend fun read(
        file: File,
        passphrase: String,
        attachmentTarget: AttachmentByteTarget,
        onRecord: suspend (NeutralRecord) -> Unit,
    ): ContainerManifest = withContext(Dispatchers.IO) {
        L.i { "[MigrationV2][Container] read start size=${file.length()}" }

        if (!file.exists()) {
            throw MigrationException.DecryptionFailed(
                "container file does not exist: ${file.absolutePath}"
            )
        }

        try {
            val header = parseHeaderOrThrow(readHeaderBytes(file))
            val keys = crypto.deriveKeys(passphrase = passphrase, salt = header.salt)

            verifyHmac(file = file, macKey = keys.macKey) // pass 1 (commit gate)
            return@withContext decryptAndParseFile(
                file = file,
                header = header,
                keys = keys,
                attachmentTarget = attachmentTarget,
                onRecord = onRecord,
            ).also { manifest ->
                L.i { "[MigrationV2][Container] read done records=${manifest.recordCount} attachments=${manifest.attachmentCount}" }
            }
        } catch (e: CancellationException) {
            L.w { "[MigrationV2][Container] read cancelled" }
            throw e
        } catch (e: MigrationException) {
            L.e { "[MigrationV2][Container] read failed: ${e.stackTraceToString()}" }
            throw e
        } catch (t: Throwable) {
            L.e { "[MigrationV2][Container] read failed: ${t.stackTraceToString()}" }
            throw MigrationException.DecryptionFailed(message = "container read failed", cause = t)
        }
    }

    override suspend fun peekManifest(file: File, passphrase: String): ContainerManifest =
        withContext(Dispatchers.IO) {
            L.i { "[MigrationV2][Container] peekManifest start size=${file.length()}" }

            if (!file.exists()) {
                throw MigrationException.DecryptionFailed(
                    "container file does not exist: ${file.absolutePath}"
                )
            }

            try {
                val header = parseHeaderOrThrow(readHeaderBytes(file))
                val keys = crypto.deriveKeys(passphrase = passphrase, salt = header.salt)
                verifyHmac(file = file, macKey = keys.macKey)

                val manifest = decryptManifestOnly(file = file, header = header, keys = keys)
                L.i { "[MigrationV2][Container] peekManifest done formatVersion=${manifest.formatVersion}" }
                manifest
            } catch (e: CancellationException) {
                throw e
            } catch (e: MigrationException) {
                L.e { "[MigrationV2][Container] peekManifest failed: ${e.stackTraceToString()}" }
                throw e
            } catch (t: Throwable) {
                L.e { "[MigrationV2][Container] peekManifest failed: ${t.stackTraceToString()}" }
                throw MigrationException.DecryptionFailed(
                    message = "container peekManifest failed",
                    cause = t,
                )
            }
        }

    override suspend fun readStreaming(
        source: InputStream,
        passphrase: String,
        attachmentTarget: AttachmentByteTarget,
        onManifest: suspend (ContainerManifest) -> Unit,
        onRecord: suspend (NeutralRecord) -> Unit,
    ): ContainerManifest = withContext(Dispatchers.IO) {
        // Forward-only, verify-before-commit. The HMAC trails the body on the wire, so records
        // are decrypted and parsed while the ciphertext streams through one MAC over
        // `header‖body`; the trailing 32 bytes are verified once the body ends, by which time
        // every record has already been handed to the caller. Nothing is buffered to disk.
        L.i { "[MigrationV2][Container] readStreaming start (forward-only, verify-before-commit)" }

        try {
            val input: InputStream =
                if (source.markSupported()) source else BufferedInputStream(source, BackupCrypto.IO_BUFFER_BYTES)

            // 42-byte header
            val headerBytes = input.readExactly(BackupCrypto.HEADER_SIZE)
                ?: throw MigrationException.StreamInterrupted("stream ended before the header")
            val header = parseHeaderOrThrow(headerBytes)
            val keys = crypto.deriveKeys(passphrase = passphrase, salt = header.salt)

            val mac = crypto.newHmacSha256(keys.macKey).apply { update(headerBytes) }
            val cipher = crypto.newAesCtrCipher(Cipher.DECRYPT_MODE, keys.encKey, header.iv)
            // The last 32 bytes of the stream are the trailing HMAC.
            val body = HmacTailCiphertextSource(input, mac, BackupCrypto.HMAC_BYTES)
            val bodyReader = ContainerBodyReader(body, cipher)

            // The streaming path rejects an incompatible manifest formatVersion before any record.
            val manifest = parseFrames(
                body = bodyReader,
                attachmentTarget = attachmentTarget,
                onRecord = onRecord,
                gateFormatVersion = true,
                onManifest = onManifest,
            )

            val trailer = body.trailingHmac()
            val computed = mac.doFinal()
            if (!crypto.constantTimeEquals(computed, trailer)) {
                L.w { "[MigrationV2][Container] readStreaming HMAC mismatch — wrong key or tampered stream" }
                throw MigrationException.HmacMismatch("streaming HMAC verification failed")
            }

            L.i { "[MigrationV2][Container] readStreaming done (HMAC verified) records=${manifest.recordCount} attachments=${manifest.attachmentCount}" }
            manifest
        } catch (ce: CancellationException) {
            L.w { "[MigrationV2][Container] readStreaming cancelled" }
            throw ce
        } catch (me: MigrationException) {
            L.e { "[MigrationV2][Container] readStreaming failed: ${me.stackTraceToString()}" }
            throw me
        } catch (ie: java.io.IOException) {
            // A stream that ends before the body + trailing HMAC (or is closed by cancellation)
            // is an interrupted transfer, not corruption.
            if (!currentCoroutineContext().isActive) {
                L.w { "[MigrationV2][Container] readStreaming cancelled (stream closed)" }
                currentCoroutineContext().ensureActive()
            }
            L.w { "[MigrationV2][Container] readStreaming interrupted before the trailer: ${ie.javaClass.simpleName}: ${ie.message}" }
            throw MigrationException.StreamInterrupted(
                "stream ended before its trailer",
                ie,
            )
        } catch (t: Throwable) {
            L.e { "[MigrationV2][Container] readStreaming failed: ${t.stackTraceToString()}" }
            throw MigrationException.DecryptionFailed(
                message = "container readStreaming failed",
                cause = t,
            )
        }
    }

    /**
     * Map a header that [BackupCrypto.parseHeader] rejects with an [IllegalArgumentException]
     * to [MigrationException.DecryptionFailed]. Other exceptions pass through untouched.
     */
    private fun parseHeaderOrThrow(header: ByteArray): BackupCrypto.Header =
        try {
            crypto.parseHeader(header)
        } catch (e: IllegalArgumentException) {
            throw MigrationException.DecryptionFailed(
                message = "header invalid: ${e.message ?: "unknown"}",
                cause = e,
            )
        }

    /**
     * Decrypt and parse only the manifest frame to read [ContainerManifest] metadata (e.g.
     * `formatVersion`) without committing records or bytes.
     *
     * [keys] must already be derived from the caller-supplied passphrase and
     * [BackupCrypto.Header.salt]; this function does not verify the HMAC itself — **the caller
     * must verify the file HMAC** before invoking (see [peekManifest]).
     */
    private fun decryptManifestOnly(
        file: File,
        header: BackupCrypto.Header,
        keys: BackupCrypto.KeyPair,
    ): ContainerManifest {
        val cipher = crypto.newAesCtrCipher(Cipher.DECRYPT_MODE, keys.encKey, header.iv)
        val fileLen = file.length()
        return file.inputStream().buffered(BackupCrypto.IO_BUFFER_BYTES).use { input ->
            // Skip the 42-byte header; the body ends before the 32-byte trailing HMAC
            // (42 + 32 = 74 bytes outside the body).
            input.skipExactly(42L)
            val source = BoundedCiphertextSource(input, fileLen - 74L)
            val reader = ContainerBodyReader(source, cipher)
            readManifestFrame(reader)
        }
    }

    private suspend fun decryptAndParseFile(
        file: File,
        header: BackupCrypto.Header,
        keys: BackupCrypto.KeyPair,
        attachmentTarget: AttachmentByteTarget,
        onRecord: suspend (NeutralRecord) -> Unit,
    ): ContainerManifest {
        val cipher = crypto.newAesCtrCipher(Cipher.DECRYPT_MODE, keys.encKey, header.iv)
        val fileLen = file.length()
        return file.inputStream().buffered(BackupCrypto.IO_BUFFER_BYTES).use { input ->
            // Skip the 42-byte header; the body ends before the 32-byte trailing HMAC
            // (42 + 32 = 74 bytes outside the body).
            input.skipExactly(42L)

            val source = BoundedCiphertextSource(input, fileLen - 74L)
            val reader = ContainerBodyReader(source, cipher)

            parseFrames(
                body = reader,
                attachmentTarget = attachmentTarget,
                onRecord = onRecord,
            )
        }
    }

    private suspend fun verifyHmac(file: File, macKey: SecretKey) {
        val totalLen = file.length()
        // Everything except the 32-byte trailing HMAC is MACed.
        val bodyToMacLen = totalLen - BackupCrypto.HMAC_BYTES
        if (bodyToMacLen < BackupCrypto.HEADER_SIZE) {
            throw MigrationException.DecryptionFailed("file too short to contain header + HMAC")
        }

        // Pass 1: HMAC over header+body (encrypt-then-MAC), read sequentially with a 64 KiB buffer.
        val mac = crypto.newHmacSha256(macKey)
        val tail = ByteArray(BackupCrypto.HMAC_BYTES)
        file.inputStream().buffered(BackupCrypto.IO_BUFFER_BYTES).use { input ->
            val buf = ByteArray(BackupCrypto.IO_BUFFER_BYTES)
            var remaining = bodyToMacLen
            while (remaining > 0) {
                // Check coroutine cancellation between buffers so a long HMAC pass
                // responds to user-cancel promptly.
                currentCoroutineContext().ensureActive()
                val n = input.read(buf, 0, minOf(65536L, remaining).toInt())
                if (n <= 0) break
                mac.update(buf, 0, n)
                remaining -= n
            }
            if (remaining > 0L) {
                throw MigrationException.DecryptionFailed("file truncated during MAC pass")
            }
            if (!input.readExactlyInto(tail)) {
                throw MigrationException.DecryptionFailed("trailing HMAC truncated")
            }
        }

        val computed = mac.doFinal()
        val matches = crypto.constantTimeEquals(computed, tail)
        if (!matches) {
            L.w { "[MigrationV2][Container] HMAC mismatch — wrong passphrase or tampered file" }
            throw MigrationException.HmacMismatch("HMAC verification failed")
        }
    }

    private suspend fun parseFrames(
        body: ContainerBodyReader,
        attachmentTarget: AttachmentByteTarget,
        onRecord: suspend (NeutralRecord) -> Unit,
        gateFormatVersion: Boolean = false,
        onManifest: suspend (ContainerManifest) -> Unit = {},
    ): ContainerManifest {
        val manifest = readManifestFrame(body)

        // Reject an incompatible formatVersion before any record is handed on. Only the
        // streaming path sets gateFormatVersion.
        if (gateFormatVersion && !FormatCompat.isCompatible(manifest.formatVersion)) {
            L.w {
                "[MigrationV2][Container] readStreaming incompatible formatVersion=${manifest.formatVersion}" +
                    " supported=1.0"
            }
            throw MigrationException.DecryptionFailed(
                "incompatible container formatVersion=${manifest.formatVersion} (streaming path)"
            )
        }

        // Hand the manifest to the caller before records/attachments stream.
        onManifest(manifest)

        var recordsSeen = 0
        var attachmentsSeen = 0
        // True when the last skipped record owns a following ATTACHMENT_BYTES frame, which is
        // then drained as a stream and discarded.
        var byteFramePending = false
        // The most recent known attachment record's stableId, so a following ATTACHMENT_BYTES
        // frame can stream its bytes to the target. Cleared once a tag-0x03 frame is consumed.
        var lastStableId: String? = null
        var unknownSkipped = 0
        var undecodableRecordsSkipped = 0
        var unknownDrained = 0
        val skippedTags = mutableSetOf<Any>()
        while (true) {
            // Coroutine cancellation point before every frame.
            currentCoroutineContext().ensureActive()
            val tag = body.readTagByte()
                ?: throw MigrationException.StreamInterrupted("stream ended before END sentinel")
            when (tag) {
                // END
                0x7F.toByte() -> {
                    body.readFramePayload4()
                    if (unknownSkipped > 0 || undecodableRecordsSkipped > 0) {
                        L.w {
                            "[MigrationV2][Container] skipped records unknownType=$unknownSkipped tags=$skippedTags" +
                                " undecodable=$undecodableRecordsSkipped drainedByteFrames=$unknownDrained"
                        }
                    }
                    return manifest.copy(
                        recordCount = recordsSeen,
                        attachmentCount = attachmentsSeen,
                    )
                }

                // RECORD
                2.toByte() -> {
                    val payload = body.readFramePayload4()
                    // An unrecognized record is skipped; a record that must not be skipped but
                    // fails to decode is a hard failure.
                    when (val decoded = codec.decode(payload.toString(Charsets.UTF_8))) {
                        is RecordJsonCodec.Decoded.Skipped -> {
                            if (decoded.mustNotSkip) {
                                L.e { "[MigrationV2][Container] event=required_record_undecodable type=${decoded.tag}" }
                                throw MigrationException.DecryptionFailed(
                                    "record ${decoded.tag} did not decode",
                                )
                            }
                            if (decoded.undecodable) {
                                undecodableRecordsSkipped++
                                L.w { "[MigrationV2][Container] record type=${decoded.tag} did not decode — skipped: ${decoded.reason}" }
                            } else {
                                unknownSkipped++
                                skippedTags += decoded.tag
                            }
                            byteFramePending = decoded.ownsBytes
                            lastStableId = null
                        }
                        is RecordJsonCodec.Decoded.Record -> {
                            onRecord(decoded.record)
                            byteFramePending = false
                            recordsSeen++
                            val attachment = decoded.record as? NeutralRecord.Attachment
                            lastStableId = attachment?.value?.stableId
                        }
                    }
                }

                // ATTACHMENT_BYTES
                3.toByte() -> {
                    if (lastStableId == null && byteFramePending) {
                        // A skipped record owns these bytes: drain them as a stream and discard.
                        streamAttachmentToTarget(
                            body = body,
                            contentRef = "skipped",
                            attachmentTarget = DISCARD,
                        )
                        unknownDrained++
                    } else {
                        // Bytes of the preceding known attachment record; a byte frame without
                        // such a record is a failure.
                        val ref = lastStableId
                            ?: throw MigrationException.DecryptionFailed(
                                "attachment byte frame with no preceding attachment record",
                            )
                        streamAttachmentToTarget(
                            body = body,
                            contentRef = ref,
                            attachmentTarget = attachmentTarget,
                        )
                        attachmentsSeen++
                    }
                    lastStableId = null
                    byteFramePending = false
                }

                else -> throw MigrationException.DecryptionFailed("unknown frame tag=$tag")
            }
        }
    }

    private fun readManifestFrame(body: ContainerBodyReader): ContainerManifest {
        val firstTag = body.readTagByte()
            ?: throw MigrationException.StreamInterrupted("stream ended before the manifest frame")
        // MANIFEST
        if (firstTag != 1.toByte()) {
            throw MigrationException.DecryptionFailed("first frame is not manifest (tag=$firstTag)")
        }
        val payload = body.readFramePayload4()
        return codec.decodeManifest(payload.toString(Charsets.UTF_8))
    }

    /**
     * Drain an attachment-byte frame and write its bytes to [AttachmentByteTarget] via a small
     * heap buffer — never the whole payload.
     */
    private fun streamAttachmentToTarget(
        body: ContainerBodyReader,
        contentRef: String,
        attachmentTarget: AttachmentByteTarget,
    ) {
        var remaining = body.readLong8()
        val sink = attachmentTarget.openForRef(contentRef, remaining)
        try {
            val buf = ByteArray(ContainerFormat.ATTACHMENT_COPY_BUFFER)
            while (remaining > 0) {
                val n = body.read(buf, 0, minOf(buf.size.toLong(), remaining).toInt())
                if (n <= 0) {
                    throw MigrationException.StreamInterrupted(
                        "stream ended inside attachment bytes contentRef=$contentRef remaining=$remaining"
                    )
                }
                sink?.write(buf, 0, n)
                remaining -= n
            }
            sink?.flush()
        } finally {
            sink?.close()
        }
    }

    private fun readHeaderBytes(file: File): ByteArray =
        file.inputStream().use { input ->
            // 42-byte header
            input.readExactly(BackupCrypto.HEADER_SIZE)
                ?: throw MigrationException.DecryptionFailed("header truncated")
        }

    private companion object {
        /** [AttachmentByteTarget] that drains frame-3 payload without holding it. */
        val DISCARD: AttachmentByteTarget = AttachmentByteTarget { _, _ -> null }
    }
}
