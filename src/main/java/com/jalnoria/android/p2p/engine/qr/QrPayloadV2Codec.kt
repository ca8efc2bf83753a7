/*
 * Packs a QrPayload into the compact v2 binary layout for a QR code and parses it back. encode
 * writes the fixed-width fields and then seven length-prefixed strings, and throws
 * IllegalArgumentException on anything that does not fit. decode reads the same order and turns
 * any malformed input into null. The layout holds no field count, so the string list and its order
 * must match in both methods.
 */
package com.jalnoria.android.p2p.engine.qr

import com.jalnoria.android.base.migration.MigrationQrWire
import com.jalnoria.android.p2p.engine.model.QrPayload
import com.jalnoria.android.p2p.engine.model.TransferDirection
import com.jalnoria.android.p2p.engine.model.direction
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.nio.ByteBuffer

/**
 * Binary v2 QR envelope: magic, flags, IPv4 (4 bytes), port (2 bytes, big-endian), SHA-256 pin
 * (32 bytes), then pin, alias, transferKey, env, account, appVersion, formatVersion, each as one
 * length byte plus UTF-8 (length 0 = absent). At most [MigrationQrWire.MAX_PAYLOAD_BYTES].
 */
object QrPayloadV2Codec {
    private const val FP_BYTES = 32

    fun encode(payload: QrPayload): ByteArray {
        val out = ByteArrayOutputStream()
        out.write(MigrationQrWire.MAGIC_V2.toInt())
        // The flags byte holds only the download bit; any other direction is written as 0 and
        // decodes with dir left null.
        out.write(if (payload.direction == TransferDirection.DOWNLOAD) MigrationQrWire.FLAG_DOWNLOAD else 0)
        // Only a 4-byte address passes the check, so an IPv6 address throws here.
        out.write(InetAddress.getByName(payload.ip).address.also { require(it.size == 4) { "IPv4 only" } })
        // Writes the port as two bytes, high byte first; e.g. 53317 (0xD045) is written as 0xD0,
        // 0x45.
        out.write(payload.port shr 8); out.write(payload.port and 0xFF)
        // Each pair of hex digits becomes one byte, so a 64-digit SHA-256 hex string gives 32
        // bytes; any other length fails the check below, and non-hex digits throw
        // NumberFormatException.
        val fp = payload.fp.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        require(fp.size == FP_BYTES) { "fingerprint must be SHA-256 hex" }
        out.write(fp)
        listOf(payload.pin, payload.alias, payload.transferKey, payload.environment, payload.account,
            payload.appVersion, payload.formatVersion).forEach { field ->
            val bytes = field.orEmpty().toByteArray(Charsets.UTF_8)
            require(bytes.size <= 0xFF) { "field too long" }
            // Null and the empty string are both written as length 0, so an empty value decodes as
            // null.
            out.write(bytes.size); out.write(bytes)
        }
        return out.toByteArray().also { require(it.size <= MigrationQrWire.MAX_PAYLOAD_BYTES) { "payload too large" } }
    }

    /** Null for anything that is not a well-formed v2 payload. */
    fun decode(bytes: ByteArray): QrPayload? = runCatching {
        // Size and magic are checked before any parsing, so foreign QR content returns null at
        // once.
        if (bytes.size > MigrationQrWire.MAX_PAYLOAD_BYTES || bytes.firstOrNull() != MigrationQrWire.MAGIC_V2) return null
        // Starts the buffer after the magic byte that has already been checked.
        val buf = ByteBuffer.wrap(bytes, 1, bytes.size - 1)
        val flags = buf.get().toInt()
        val ip = InetAddress.getByAddress(ByteArray(4).also { buf.get(it) }).hostAddress!!
        // Masks the value to unsigned, so the bytes 0xD0, 0x45 read back as 53317 and not as a
        // negative short.
        val port = buf.short.toInt() and 0xFFFF
        // Turns the pin back into lowercase hex, two digits per byte, matching the form encode
        // accepts.
        val fp = ByteArray(FP_BYTES).also { buf.get(it) }.joinToString("") { "%02x".format(it) }
        val fields = List(7) {
            // A length greater than the bytes left throws BufferUnderflowException, which
            // runCatching turns into null.
            val bytesOf = ByteArray(buf.get().toInt() and 0xFF).also { buf.get(it) }
            bytesOf.toString(Charsets.UTF_8).ifEmpty { null }
        }
        // Trailing bytes, or an absent pin or alias, reject the whole payload; the other five
        // strings may be absent.
        if (buf.hasRemaining() || fields[0] == null || fields[1] == null) return null
        QrPayload(
            v = 2, ip = ip, port = port, fp = fp, pin = fields[0]!!, alias = fields[1]!!, transferKey = fields[2],
            environment = fields[3], account = fields[4], appVersion = fields[5], formatVersion = fields[6],
            dir = if (flags and MigrationQrWire.FLAG_DOWNLOAD != 0) TransferDirection.DOWNLOAD.wire else null,
        )
    }.getOrNull()
}
