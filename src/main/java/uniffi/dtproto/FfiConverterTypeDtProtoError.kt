/*
 * Maps DtProtoException subtypes to and from buffer data for the native boundary. read takes a
 * 4-byte tag from 1 to 17 that chooses the subtype, then decodes the message with
 * FfiConverterString. write and allocationSize handle only the 4-byte tag. The numbers in read and
 * write must stay paired one to one, so a new subtype needs the same number in both places.
 */
package uniffi.dtproto

import java.nio.ByteBuffer

object FfiConverterTypeDtProtoError : FfiConverterRustBuffer<DtProtoException> {
    override fun read(buf: ByteBuffer): DtProtoException {

        // Tags start at 1. A tag of 0, a negative tag or one above 17 takes the else branch and
        // throws. For example, a tag of 18 throws before any string is read.
        return when(buf.getInt()) {
            // Every subtype carries only a message string, read straight after the tag from the
            // current buffer position.
            1 -> DtProtoException.VersionException(FfiConverterString.read(buf))
            2 -> DtProtoException.ParamsException(FfiConverterString.read(buf))
            3 -> DtProtoException.VerifySignatureException(FfiConverterString.read(buf))
            4 -> DtProtoException.KeyDataLengthException(FfiConverterString.read(buf))
            5 -> DtProtoException.MessageDataLengthException(FfiConverterString.read(buf))
            6 -> DtProtoException.EncryptMessageDataException(FfiConverterString.read(buf))
            7 -> DtProtoException.DecryptMessageDataException(FfiConverterString.read(buf))
            8 -> DtProtoException.InvalidRGroupLength(FfiConverterString.read(buf))
            9 -> DtProtoException.InvalidKGroupLength(FfiConverterString.read(buf))
            10 -> DtProtoException.InvalidSkBindLength(FfiConverterString.read(buf))
            11 -> DtProtoException.InvalidPkBindLength(FfiConverterString.read(buf))
            12 -> DtProtoException.InvalidPkBindKey(FfiConverterString.read(buf))
            13 -> DtProtoException.InvalidSignatureLength(FfiConverterString.read(buf))
            14 -> DtProtoException.UnsupportedBlobVersion(FfiConverterString.read(buf))
            15 -> DtProtoException.BlobTooShort(FfiConverterString.read(buf))
            16 -> DtProtoException.GroupEncryptException(FfiConverterString.read(buf))
            17 -> DtProtoException.GroupDecryptException(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Always 4, because write puts only the Int tag into the buffer and none of the message.
     */
    override fun allocationSize(value: DtProtoException): Int {
        return 4
    }

    override fun write(value: DtProtoException, buf: ByteBuffer) {
        // Each branch writes the number that read maps back to the same subtype. For example,
        // InvalidPkBindKey writes 12, and read turns 12 into InvalidPkBindKey.
        when(value) {
            is DtProtoException.VersionException -> {
                buf.putInt(1)
                Unit
            }
            is DtProtoException.ParamsException -> {
                buf.putInt(2)
                Unit
            }
            is DtProtoException.VerifySignatureException -> {
                buf.putInt(3)
                Unit
            }
            is DtProtoException.KeyDataLengthException -> {
                buf.putInt(4)
                Unit
            }
            is DtProtoException.MessageDataLengthException -> {
                buf.putInt(5)
                Unit
            }
            is DtProtoException.EncryptMessageDataException -> {
                buf.putInt(6)
                Unit
            }
            is DtProtoException.DecryptMessageDataException -> {
                buf.putInt(7)
                Unit
            }
            is DtProtoException.InvalidRGroupLength -> {
                buf.putInt(8)
                Unit
            }
            is DtProtoException.InvalidKGroupLength -> {
                buf.putInt(9)
                Unit
            }
            is DtProtoException.InvalidSkBindLength -> {
                buf.putInt(10)
                Unit
            }
            is DtProtoException.InvalidPkBindLength -> {
                buf.putInt(11)
                Unit
            }
            is DtProtoException.InvalidPkBindKey -> {
                buf.putInt(12)
                Unit
            }
            is DtProtoException.InvalidSignatureLength -> {
                buf.putInt(13)
                Unit
            }
            is DtProtoException.UnsupportedBlobVersion -> {
                buf.putInt(14)
                Unit
            }
            is DtProtoException.BlobTooShort -> {
                buf.putInt(15)
                Unit
            }
            is DtProtoException.GroupEncryptException -> {
                buf.putInt(16)
                Unit
            }
            is DtProtoException.GroupDecryptException -> {
                buf.putInt(17)
                Unit
            }
        }.let { /* makes the `when` an expression so it must be exhaustive */ }
    }

}
