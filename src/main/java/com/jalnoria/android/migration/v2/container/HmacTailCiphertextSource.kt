package com.jalnoria.android.migration.v2.container

import com.jalnoria.android.migration.model.MigrationException
import java.io.IOException
import java.io.InputStream
import javax.crypto.Mac

/**
 * Passes through every byte of raw except the last hmacBytes and feeds each released byte to mac.
 * trailingHmac returns the held-back tail.
 */
internal class HmacTailCiphertextSource(
    private val raw: InputStream,
    private val mac: Mac,
    private val hmacBytes: Int,
) : CiphertextSource {

    // Filled in chunks rather than byte by byte. The last hmacBytes bytes are always held
    // back as the possible trailing HMAC; losing one at EOF would truncate the stream and
    // fail the HMAC check.
    private val hold = ByteArray(hmacBytes + FILL_CHUNK)
    private var holdCount = 0
    private var eof = false

    override fun read(dst: ByteArray, off: Int, len: Int): Int {
        if (len <= 0) return 0
        var written = 0
        while (written < len) {
            // EOF is only declared on a 0/-1 from the underlying stream; a short read
            // just means topping up again.
            while (releasable() <= 0 && !eof) topUp()
            val avail = releasable()
            if (avail <= 0) break
            val take = minOf(avail, len - written)
            // The MAC must see these bytes before shiftOut overwrites the front of hold.
            mac.update(hold, 0, take)
            System.arraycopy(hold, 0, dst, off + written, take)
            shiftOut(take)
            written += take
        }
        // -1 only when this call copied nothing. A partial fill returns its count.
        return if (written == 0) -1 else written
    }

    /** How many leading bytes are provably NOT the trailing HMAC. */
    private fun releasable(): Int = (holdCount - hmacBytes).coerceAtLeast(0)

    private fun topUp() {
        // Because hold is hmacBytes + FILL_CHUNK long, a full buffer always leaves FILL_CHUNK
        // releasable bytes, so the loops calling topUp cannot spin.
        if (eof || holdCount >= hold.size) return
        val n = raw.read(hold, holdCount, hold.size - holdCount)
        if (n <= 0) eof = true else holdCount += n
    }

    private fun shiftOut(n: Int) {
        System.arraycopy(hold, n, hold, 0, holdCount - n)
        holdCount -= n
    }

    /**
     * Drains the rest of raw into mac, so call it only after the caller stops reading. Afterwards
     * read returns -1.
     */
    fun trailingHmac(): ByteArray {
        while (true) {
            while (releasable() <= 0 && !eof) topUp()
            val avail = releasable()
            if (avail <= 0) break
            mac.update(hold, 0, avail)
            shiftOut(avail)
        }
        // Fewer bytes remain only when raw was shorter than hmacBytes. For example, 20 tail bytes
        // with hmacBytes = 32 throws.
        if (holdCount != hmacBytes) {
            throw MigrationException.StreamInterrupted(
                "stream truncated before trailing HMAC (have $holdCount of $hmacBytes tail bytes)"
            )
        }
        return hold.copyOf(hmacBytes)
    }

    private companion object { const val FILL_CHUNK = 64 * 1024 }
}
