package uniffi.dtproto

/** An encrypted RTM message: the cipher text and the sender's signature over it. */
data class DtEncryptedRtmMessage(
    var cipherText: List<UByte>,
    var signature: List<UByte>,
)
