/*
 * Converts Kotlin UByte to and from the signed Byte used on the native side, one byte per value.
 */
package uniffi.dtproto

import java.nio.ByteBuffer

object FfiConverterUByte: FfiConverter<kotlin.UByte, kotlin.Byte> {
    override fun lift(value: kotlin.Byte): kotlin.UByte {
        // The bits are reinterpreted without change, so a byte of -1 lifts to 255 and lowering 255
        // gives back -1.
        return value.toUByte()
    }

    override fun read(buf: ByteBuffer): kotlin.UByte {
        return lift(buf.get())
    }

    override fun lower(value: kotlin.UByte): kotlin.Byte {
        return value.toByte()
    }

    override fun allocationSize(value: kotlin.UByte) = 1

    override fun write(value: kotlin.UByte, buf: ByteBuffer) {
        buf.put(value.toByte())
    }
}
