/*
 * Serializes a GroupKeySet as three byte sequences in the fixed order kGroup, skBind, pkBind. read
 * builds the constructor arguments in that positional order. write and allocationSize must list
 * the fields the same way, or keys would land in the wrong fields on decode.
 */
package uniffi.dtproto

import java.nio.ByteBuffer

object FfiConverterTypeGroupKeySet : FfiConverterRustBuffer<GroupKeySet> {
    override fun read(buf: ByteBuffer): GroupKeySet {
        return GroupKeySet(
            FfiConverterSequenceUByte.read(buf),
            FfiConverterSequenceUByte.read(buf),
            FfiConverterSequenceUByte.read(buf),
        )
    }

    /**
     * The total is the sum of the three sequence sizes, matching exactly what write emits.
     */
    override fun allocationSize(value: GroupKeySet) = (
            FfiConverterSequenceUByte.allocationSize(value.kGroup) +
            FfiConverterSequenceUByte.allocationSize(value.skBind) +
            FfiConverterSequenceUByte.allocationSize(value.pkBind)
    )

    override fun write(value: GroupKeySet, buf: ByteBuffer) {
        FfiConverterSequenceUByte.write(value.kGroup, buf)
        FfiConverterSequenceUByte.write(value.skBind, buf)
        FfiConverterSequenceUByte.write(value.pkBind, buf)
    }
}
