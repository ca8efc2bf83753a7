package com.jalnoria.android.migration.v2.container

import com.jalnoria.android.migration.model.MigrationException

import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

import javax.crypto.Cipher

/**
 * Sequential, framing-aware reader over the decrypted body stream: ciphertext is pulled from
 * [source] and decrypted through [cipher], and callers work with plaintext frames and values.
 */
class ContainerBodyReader(
    /** Raw encrypted body bytes. */
    private val source: CiphertextSource,
    private val cipher: Cipher,
) {
    /** Decrypted bytes returned by `update` beyond what the last caller asked for. */
    private var pending = ByteArray(0)
    private var pendingPos = 0

    /**
     * Writes up to [len] decrypted bytes into [dst] at [off], first any left from an earlier
     * `update`, else from up to [len] ciphertext bytes read from [source]; returns the number of
     * plaintext bytes written, 0 when [len] is not positive, or -1 once the source is exhausted.
     */
    @Throws(IOException::class)
    fun read(dst: ByteArray, off: Int, len: Int): Int {
        if (len <= 0) return 0
        if (pendingPos < pending.size) {
            val k = minOf(len, pending.size - pendingPos)
            System.arraycopy(pending, pendingPos, dst, off, k)
            pendingPos += k
            return k
        }
        while (true) {
            val ciphertext = ByteArray(len)
            val n = source.read(ciphertext, 0, len)
            // A zero-byte read is also treated as the end of the source.
            if (n <= 0) return -1 // ciphertext source exhausted
            // `update` may return fewer or more bytes than were fed — keep any surplus for later.
            val plain = cipher.update(ciphertext, 0, n) ?: ByteArray(0)
            if (plain.isEmpty()) continue
            val k = minOf(len, plain.size)
            System.arraycopy(plain, 0, dst, off, k)
            pending = plain
            pendingPos = k
            return k
        }
    }

    /** Reads one plaintext byte (a tag), or null when no byte could be read. */
    @Throws(IOException::class)
    fun readTagByte(): Byte? {
        val one = ByteArray(1)
        // Any result other than exactly one byte, including 0 or -1, yields null.
        return if (read(one, 0, 1) == 1) one[0] else null
    }

    /** Reads a 4-byte big-endian frame length, then exactly that many payload bytes. */
    @Throws(
        MigrationException.DecryptionFailed::class,
        MigrationException.StreamInterrupted::class,
        IOException::class,
    )
    fun readFramePayload4(): ByteArray {
        val lenBytes = readExactlyDecrypted(4)
        val len = ByteBuffer.wrap(lenBytes).order(ByteOrder.BIG_ENDIAN).int
        // The prefix is decoded as a signed int, so a value with the top bit set comes out
        // negative and is rejected.
        if (len < 0) throw MigrationException.DecryptionFailed("negative frame length: $len")
        // The cap is checked before readExactlyDecrypted allocates, so a bad prefix cannot force
        // an allocation of nearly 2 GiB.
        if (len > ContainerFormat.MAX_FRAME_PAYLOAD_BYTES) {
            throw MigrationException.DecryptionFailed(
                "frame length $len exceeds max ${ContainerFormat.MAX_FRAME_PAYLOAD_BYTES} (corrupt/malicious)",
            )
        }
        // A zero-length frame is valid and needs no further read.
        if (len == 0) return ByteArray(0)
        return readExactlyDecrypted(len)
    }

    /** Reads one 8-byte big-endian long (an attachment length prefix). */
    @Throws(
        MigrationException.DecryptionFailed::class,
        MigrationException.StreamInterrupted::class,
        IOException::class,
    )
    fun readLong8(): Long {
        val v = ByteBuffer.wrap(readExactlyDecrypted(8)).order(ByteOrder.BIG_ENDIAN).long
        // The attachment `length` prefix is a size-prefix word the FRAME length cap does not cover.
        if (v < 0) throw MigrationException.DecryptionFailed("negative attachment length: $v")
        return v
    }

    @Throws(MigrationException.StreamInterrupted::class, IOException::class)
    private fun readExactlyDecrypted(n: Int): ByteArray {
        val out = ByteArray(n)
        var got = 0
        while (got < n) {
            val r = read(out, got, n - got)
            // A 0 or -1 mid-value means the body ended inside a frame; the partial bytes are
            // discarded.
            if (r <= 0) throw MigrationException.StreamInterrupted("frame truncated (wanted $n got $got)")
            got += r
        }
        return out
    }
}
