/*
 * Passes a DtProto across the native boundary as a raw pointer. lower hands out the pointer under
 * a temporary call reference, and lift wraps an incoming pointer in a new DtProto. read and write
 * store the pointer as an 8-byte long in a buffer by way of lift and lower.
 */
package uniffi.dtproto

import com.sun.jna.Pointer
import java.nio.ByteBuffer

object FfiConverterTypeDtProto: FfiConverter<DtProto, Pointer> {
    override fun lower(value: DtProto): Pointer {
        val obj: FFIObject = value
        // Hold a call reference while the pointer is read
        do {
            val count = obj.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${obj.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${obj.javaClass.simpleName} call counter would overflow")
            }
        } while (!obj.callCounter.compareAndSet(count, count + 1L))
        try {
            return obj.pointer
        } finally {
            // The matching release for the increment above. Reaching zero means no holder remains,
            // so the native pointer is freed here.
            if (obj.callCounter.decrementAndGet() == 0L) {
                obj.freeRustArcPtr()
            }
        }
    }

    override fun lift(value: Pointer): DtProto {
        return DtProto(value)
    }

    override fun read(buf: ByteBuffer): DtProto {
        // Pointers are transferred as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: DtProto) = 8

    override fun write(value: DtProto, buf: ByteBuffer) {
        // Pointers are transferred as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
