/*
 * Each kind of native error gets its own subclass under one sealed parent. Callers can catch
 * DtProtoException for all of them, or use an exhaustive when to handle single kinds. Each
 * subclass carries only the message it was built with.
 */
package uniffi.dtproto

/** The errors the native library reports, each with its message. */
sealed class DtProtoException(message: String) : Exception(message) {
    class VersionException(message: String) : DtProtoException(message)
    class ParamsException(message: String) : DtProtoException(message)
    class VerifySignatureException(message: String) : DtProtoException(message)
    class KeyDataLengthException(message: String) : DtProtoException(message)
    class MessageDataLengthException(message: String) : DtProtoException(message)
    class EncryptMessageDataException(message: String) : DtProtoException(message)
    class DecryptMessageDataException(message: String) : DtProtoException(message)
    /**
     * The classes from here down drop the Exception suffix of the ones above. They still extend
     * DtProtoException and are caught the same way.
     */
    class InvalidRGroupLength(message: String) : DtProtoException(message)
    class InvalidKGroupLength(message: String) : DtProtoException(message)
    class InvalidSkBindLength(message: String) : DtProtoException(message)
    class InvalidPkBindLength(message: String) : DtProtoException(message)
    class InvalidPkBindKey(message: String) : DtProtoException(message)
    class InvalidSignatureLength(message: String) : DtProtoException(message)
    class UnsupportedBlobVersion(message: String) : DtProtoException(message)
    class BlobTooShort(message: String) : DtProtoException(message)
    class GroupEncryptException(message: String) : DtProtoException(message)
    class GroupDecryptException(message: String) : DtProtoException(message)
}
