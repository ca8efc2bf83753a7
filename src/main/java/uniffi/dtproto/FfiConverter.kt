package uniffi.dtproto

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Moves a Kotlin value to and from its FFI form ([lift]/[lower]) and a byte buffer ([read]/[write]). */
interface FfiConverter<KotlinType, FfiType> {
    fun lift(value: FfiType): KotlinType

    fun lower(value: KotlinType): FfiType

    fun read(buf: ByteBuffer): KotlinType

    fun allocationSize(value: KotlinType): Int

    fun write(value: KotlinType, buf: ByteBuffer)

    /** Serializes [value] into a buffer owned by the native side. */
    fun lowerIntoRustBuffer(value: KotlinType): RustBuffer.ByValue {
        val rbuf = RustBuffer.alloc(allocationSize(value))
        val bbuf = rbuf.asByteBuffer()!!
        write(value, bbuf)
        rbuf.len = bbuf.position()
        return rbuf
    }

    /** Reads a value back from a native buffer and frees it; the buffer must be used up exactly. */
    fun liftFromRustBuffer(rbuf: RustBuffer.ByValue): KotlinType {
        val byteBuf = rbuf.asByteBuffer()!!
        try {
            val item = read(byteBuf)
            if (byteBuf.hasRemaining()) throw RuntimeException("junk remaining in buffer after lifting, something is very wrong!!")
            return item
        } finally {
            RustBuffer.free(rbuf)
        }
    }
}

/** A converter whose FFI form is a serialized [RustBuffer]. */
interface FfiConverterRustBuffer<KotlinType> : FfiConverter<KotlinType, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue) = liftFromRustBuffer(value)

    override fun lower(value: KotlinType) = lowerIntoRustBuffer(value)
}

internal fun ByteBuffer.bigEndian(): ByteBuffer = order(ByteOrder.BIG_ENDIAN)
