/*
 * Converts a String to and from a length-prefixed UTF-8 form. lift and lower reuse the shared
 * buffer helpers, and read and write do the byte work.
 */
package uniffi.dtproto

import java.nio.ByteBuffer

/** A string inside a buffer: an Int byte length, then its UTF-8 bytes. */
object FfiConverterString : FfiConverter<String, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue): String = liftFromRustBuffer(value)

    override fun lower(value: String): RustBuffer.ByValue = lowerIntoRustBuffer(value)

    override fun read(buf: ByteBuffer): String {
        val bytes = ByteArray(buf.getInt())
        buf.get(bytes)
        return bytes.toString(Charsets.UTF_8)
    }

    /**
     * Counts UTF-8 bytes, not chars: "é" is 2 bytes, so its size is 4 + 2 = 6.
     */
    override fun allocationSize(value: String): Int = 4 + value.toByteArray(Charsets.UTF_8).size

    override fun write(value: String, buf: ByteBuffer) {
        val bytes = value.toByteArray(Charsets.UTF_8)
        buf.putInt(bytes.size)
        buf.put(bytes)
    }
}
