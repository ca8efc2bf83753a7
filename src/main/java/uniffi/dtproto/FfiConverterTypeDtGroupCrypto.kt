/*
 * Passes a DtGroupCrypto across the native boundary as a raw pointer. lower hands out the object's
 * pointer, and lift wraps a received pointer in a new DtGroupCrypto. read and write carry that
 * pointer inside a buffer as an 8-byte long, so they reuse lift and lower and share their checks.
 */
package uniffi.dtproto

import com.sun.jna.Pointer
import java.nio.ByteBuffer

object FfiConverterTypeDtGroupCrypto: FfiConverter<DtGroupCrypto, Pointer> {
    override fun lower(value: DtGroupCrypto): Pointer {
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
            // Gives back the temporary reference. If the count reaches zero here, this call was
            // the last holder and frees the native pointer itself.
            if (obj.callCounter.decrementAndGet() == 0L) {
                obj.freeRustArcPtr()
            }
        }
    }

    override fun lift(value: Pointer): DtGroupCrypto {
        return DtGroupCrypto(value)
    }

    override fun read(buf: ByteBuffer): DtGroupCrypto {
        // Pointers are transferred as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    /**
     * Fixed at 8 to match the single putLong in write, whatever the object holds.
     */
    override fun allocationSize(value: DtGroupCrypto) = 8

    override fun write(value: DtGroupCrypto, buf: ByteBuffer) {
        // Pointers are transferred as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
