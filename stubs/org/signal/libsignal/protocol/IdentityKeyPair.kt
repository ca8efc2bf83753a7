// Stand-in for libsignal-client's identity keys (see ecc/ECKeys.kt and README, "Stand-ins in
// stubs/"): only the members the app calls.
package org.signal.libsignal.protocol

import org.signal.libsignal.protocol.ecc.ECKeyPair
import org.signal.libsignal.protocol.ecc.ECPrivateKey
import org.signal.libsignal.protocol.ecc.ECPublicKey

/** An account's long-term public key. */
class IdentityKey(val publicKey: ECPublicKey) {
    constructor(serialized: ByteArray) : this(ECPublicKey(serialized))

    fun serialize(): ByteArray = publicKey.serialize()

    override fun equals(other: Any?): Boolean = other is IdentityKey && other.publicKey == publicKey

    override fun hashCode(): Int = publicKey.hashCode()
}

class IdentityKeyPair(val publicKey: IdentityKey, val privateKey: ECPrivateKey) {
    companion object {
        @JvmStatic
        fun generate(): IdentityKeyPair = ECKeyPair.generate().let { IdentityKeyPair(IdentityKey(it.publicKey), it.privateKey) }
    }
}
