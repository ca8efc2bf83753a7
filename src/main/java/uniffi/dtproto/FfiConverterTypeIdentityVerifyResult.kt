/*
 * Encodes an IdentityVerifyResult as a 4-byte Int equal to its ordinal plus one.
 */
package uniffi.dtproto

import java.nio.ByteBuffer

object FfiConverterTypeIdentityVerifyResult : FfiConverterRustBuffer<IdentityVerifyResult> {
    override fun read(buf: ByteBuffer) = try {
        // Subtracting 1 undoes the write offset, so 1 gives MATCH and 4 gives ALL_MISMATCH. A
        // value of 0 or 5 falls out of range and becomes a RuntimeException.
        IdentityVerifyResult.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: IdentityVerifyResult) = 4

    override fun write(value: IdentityVerifyResult, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
