package com.jalnoria.android.migration.v2.container

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.migration.crypto.BackupCrypto
import com.jalnoria.android.migration.model.MigrationException
import com.jalnoria.android.migration.v2.model.NeutralRecord
import java.io.BufferedOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CancellationException
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/**
 * Encrypts a stream of [NeutralRecord]s into a backup container.
 *
 * Byte layout (all frame lengths are *plaintext* lengths in bytes):
 *  1. Header built from the salt and IV, plaintext
 *  2. AES-CTR(encKey, iv) over every subsequent frame:
 *       - Manifest frame     tag 0x01
 *       - Record frames      tag 0x02
 *       - Attachment frames  tag 0x03   (8-byte plaintext len + bytes, streamed)
 *       - Final frame        tag 0x7F   (len 0)
 *  3. HMAC-SHA256(macKey) over the header and all of the ciphertext.
 *
 * No frame plaintext is ever accumulated: the frame header, payload and
 * ciphertext are each streamed directly to the sink.
 */
@Singleton
class ContainerWriterImpl @Inject constructor(
    private val crypto: BackupCrypto,
) : ContainerWriter {

    private val codec = RecordJsonCodec()

    override suspend fun write(
        records: Flow<NeutralRecord>,
        sink: ArchiveSink,
        passphrase: String,
        attachmentBytes: AttachmentByteSource,
        sourceAccount: String,
        sourceAppVersion: String,
        totals: ContainerTotals?,
        beforeFinalize: (suspend () -> Unit)?,
    ): ContainerManifest = withContext(Dispatchers.IO) {
        L.i { "[MigrationV2][Container] write start platform=android formatVersion=1.0" }
        var completed = false
        try {
            val manifest = BufferedOutputStream(sink.openStream(), BackupCrypto.IO_BUFFER_BYTES).use { out ->
                runWrite(
                    records = records,
                    out = out,
                    passphrase = passphrase,
                    attachmentBytes = attachmentBytes,
                    sourceAccount = sourceAccount,
                    sourceAppVersion = sourceAppVersion,
                    totals = totals,
                    beforeFinalize = beforeFinalize,
                )
            }
            // This is set only after use has closed the stream without error, so a failure while
            // closing still aborts the sink.
            completed = true
            L.i { "[MigrationV2][Container] write done records=${manifest.recordCount} attachments=${manifest.attachmentCount}" }
            manifest
        } catch (e: CancellationException) {
            L.w { "[MigrationV2][Container] write cancelled" }
            throw e
        } catch (e: MigrationException) {
            L.e { "[MigrationV2][Container] write failed: ${e.stackTraceToString()}" }
            throw e
        } catch (e: IOException) {
            // A closed sink during cancellation is reported as a cancellation.
            if (!currentCoroutineContext().isActive) {
                L.w { "[MigrationV2][Container] write cancelled (sink closed)" }
                // This throws CancellationException, so the SinkInterrupted path below runs only
                // while the coroutine is still active.
                currentCoroutineContext().ensureActive()
            }
            L.w { "[MigrationV2][Container] write interrupted, sink closed: ${e.javaClass.simpleName}: ${e.message}" }
            throw MigrationException.SinkInterrupted("sink closed before the container ended", e)
        } catch (e: Throwable) {
            L.e { "[MigrationV2][Container] write failed: ${e.stackTraceToString()}" }
            throw MigrationException.EncryptionFailed("container write failed", e)
        } finally {
            // A failed/cancelled write must not leave a partial container
            // behind. Best-effort: never replaces the original failure.
            if (!completed) {
                runCatching { sink.abort() }.onFailure { abortError ->
                    L.w { "[MigrationV2][Container] sink abort failed: ${abortError.message}" }
                }
            }
        }
    }

    private suspend fun runWrite(
        records: Flow<NeutralRecord>,
        out: OutputStream,
        passphrase: String,
        attachmentBytes: AttachmentByteSource,
        sourceAccount: String,
        sourceAppVersion: String,
        totals: ContainerTotals?,
        beforeFinalize: (suspend () -> Unit)?,
    ): ContainerManifest {
        // A fresh salt and IV per write keep the key and IV pair from repeating, which CTR mode
        // requires.
        val salt = crypto.randomBytes(16)
        val iv = crypto.randomBytes(16)
        val keys = crypto.deriveKeys(passphrase, salt)
        val header = crypto.buildHeader(salt, iv)
        val cipher = crypto.newAesCtrCipher(Cipher.ENCRYPT_MODE, keys.encKey, iv)
        val hmac = crypto.newHmacSha256(keys.macKey)

        out.write(header)
        // The header travels in plaintext but is MACed, so changing the salt or IV breaks
        // verification.
        hmac.update(header)

        val manifest = ContainerManifest(
            1,
            "jsonl",
            System.currentTimeMillis(),
            totals?.recordCount ?: 0,
            totals?.attachmentCount ?: 0,
            totals?.attachmentBytes ?: 0L,
            sourceAccount,
            "android",
            sourceAppVersion,
            "1.0",
            ContainerFormat.SOURCE_CAPABILITIES_ANDROID,
        )
        // The manifest is written before any record is seen, so it can only carry the
        // caller-supplied totals.
        writeFrame(out, cipher, hmac, 1.toByte(), codec.encodeManifest(manifest).toByteArray(Charsets.UTF_8))

        var recordCount = 0
        var attachmentCount = 0
        // Observe cancellation before each frame so a cancelled write stops
        // promptly instead of trickling output after an abort.
        records.collect { record ->
            currentCoroutineContext().ensureActive()
            writeFrame(out, cipher, hmac, 2.toByte(), codec.encodeRecord(record).toByteArray(Charsets.UTF_8))
            recordCount++

            if (record is NeutralRecord.Attachment && !record.value.pointerOnly) {
                streamAttachmentFrame(out, cipher, hmac, record.value.stableId, attachmentBytes)
                // Counts exactly the attachment frames written, so the
                // manifest totals match the container actually sent.
                attachmentCount++
            }
        }

        // The final frame closes the authenticated stream, so it is only
        // written after the hook has run; a failure there throws before any
        // final frame and the sink is aborted by the caller.
        if (beforeFinalize != null) {
            beforeFinalize()
            // A cancellation that arrives during the hook stops the write before the final frame.
            currentCoroutineContext().ensureActive()
        }

        writeFrame(out, cipher, hmac, 0x7F.toByte(), ByteArray(0))

        // For CTR this is normally empty, but any bytes a provider held back must be written and
        // MACed before the tag.
        val finalCipherBytes = cipher.doFinal()
        if (finalCipherBytes.isNotEmpty()) {
            out.write(finalCipherBytes)
            hmac.update(finalCipherBytes)
        }
        // The tag is appended unencrypted after all ciphertext and covers the header plus every
        // ciphertext byte.
        out.write(hmac.doFinal())
        out.flush()

        // The manifest frame inside the container keeps the declared totals, which are 0 when
        // totals is null. Only this returned copy carries the counted values, and attachmentBytes
        // is never recounted.
        return manifest.copy(
            recordCount = recordCount,
            attachmentCount = attachmentCount,
        )
    }

    /**
     * Writes one attachment frame straight to the stream, encrypting as the
     * plaintext is read. A missing source writes an empty frame; a source
     * whose length differs from the declared one is fatal.
     */
    private fun streamAttachmentFrame(
        out: OutputStream,
        cipher: Cipher,
        hmac: Mac,
        contentRef: String,
        attachmentBytes: AttachmentByteSource,
    ) {
        val source = attachmentBytes.open(contentRef)
        if (source == null) {
            L.w { "[MigrationV2][Container] no bytes for contentRef=$contentRef; writing empty frame" }
            // The frame is still emitted with length 0 and is counted in attachmentCount like any
            // other.
            writeAttachmentPrefix(out, cipher, hmac, 0L)
            return
        }
        source.stream.use { input ->
            writeAttachmentPrefix(out, cipher, hmac, source.length)
            val buf = ByteArray(ContainerFormat.ATTACHMENT_COPY_BUFFER)
            var total = 0L
            while (true) {
                val n = input.read(buf)
                if (n <= 0) break
                // Partial reads get an exact-length copy; full reads reuse buf.
                val chunk = if (n == buf.size) buf else buf.copyOf(n)
                encryptAndWrite(out, cipher, hmac, chunk)
                total += n
            }
            // The 8-byte length is already encrypted and written, and a reader frames the
            // following bytes by it. A short or long source would misalign every later frame, so
            // the write is failed instead.
            if (total != source.length) {
                throw MigrationException.EncryptionFailed(
                    "attachment byte length mismatch contentRef=$contentRef " +
                        "declared=${source.length} actual=$total",
                )
            }
        }
    }

    /** Writes the attachment-frame tag + 8-byte plaintext length (big-endian). */
    private fun writeAttachmentPrefix(out: OutputStream, cipher: Cipher, hmac: Mac, length: Long) {
        // Nine bytes hold a 1-byte tag and an 8-byte length, so attachments may exceed the Int
        // range.
        val prefix = ByteBuffer.allocate(9).order(ByteOrder.BIG_ENDIAN)
            .put(3.toByte())
            .putLong(length)
            .array()
        encryptAndWrite(out, cipher, hmac, prefix)
    }

    /** Writes tag(1) + plaintext length(4, big-endian) + plaintext payload. */
    private fun writeFrame(
        out: OutputStream,
        cipher: Cipher,
        hmac: Mac,
        tag: Byte,
        payload: ByteArray,
    ) {
        // Five bytes hold a 1-byte tag and a 4-byte length, so a payload is limited to
        // Int.MAX_VALUE bytes.
        val header = ByteBuffer.allocate(5).order(ByteOrder.BIG_ENDIAN)
            .put(tag)
            .putInt(payload.size)
            .array()
        encryptAndWrite(out, cipher, hmac, header)
        if (payload.isNotEmpty()) encryptAndWrite(out, cipher, hmac, payload)
    }

    private fun encryptAndWrite(out: OutputStream, cipher: Cipher, hmac: Mac, data: ByteArray) {
        // Some cipher providers return null from update when they produce no output, so null is
        // treated as empty. The MAC runs over ciphertext, never plaintext.
        val encrypted = cipher.update(data) ?: ByteArray(0)
        if (encrypted.isNotEmpty()) {
            out.write(encrypted)
            hmac.update(encrypted)
        }
    }

}
