package uniffi.dtproto

import java.nio.ByteBuffer

/** A list of unsigned bytes: an Int count, then one byte each. */
object FfiConverterSequenceUByte : FfiConverterRustBuffer<List<UByte>> {
    override fun read(buf: ByteBuffer): List<UByte> = List(buf.getInt()) { FfiConverterUByte.read(buf) }

    override fun allocationSize(value: List<UByte>): Int = 4 + value.sumOf { FfiConverterUByte.allocationSize(it) }

    override fun write(value: List<UByte>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { FfiConverterUByte.write(it, buf) }
    }
}
