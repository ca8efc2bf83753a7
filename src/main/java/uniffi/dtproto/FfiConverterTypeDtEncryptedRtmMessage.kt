/*
 * Serializes a DtEncryptedRtmMessage into a byte buffer as two byte sequences, cipherText then
 * signature, and reads it back in the same order. read, write and allocationSize must keep this
 * field order, or the two fields would swap on decode.
 */
package uniffi.dtproto

import java.nio.ByteBuffer

object FfiConverterTypeDtEncryptedRtmMessage : FfiConverterRustBuffer<DtEncryptedRtmMessage> {
    override fun read(buf: ByteBuffer): DtEncryptedRtmMessage {
        return DtEncryptedRtmMessage(
            FfiConverterSequenceUByte.read(buf),
            FfiConverterSequenceUByte.read(buf),
        )
    }

    override fun allocationSize(value: DtEncryptedRtmMessage) = (
            FfiConverterSequenceUByte.allocationSize(value.cipherText) +
            FfiConverterSequenceUByte.allocationSize(value.signature)
    )

    override fun write(value: DtEncryptedRtmMessage, buf: ByteBuffer) {
        FfiConverterSequenceUByte.write(value.cipherText, buf)
        FfiConverterSequenceUByte.write(value.signature, buf)
    }
}
