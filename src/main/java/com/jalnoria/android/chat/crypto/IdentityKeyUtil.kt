package com.jalnoria.android.chat.crypto

import com.jalnoria.android.base.utils.Base64
import org.signal.libsignal.protocol.IdentityKey
import org.signal.libsignal.protocol.IdentityKeyPair
import org.signal.libsignal.protocol.ecc.ECPrivateKey

/** Making identity key pairs, and reading them as the user data stores them (Base64). */
object IdentityKeyUtil {
    fun generateIdentityKeyPair(): IdentityKeyPair = IdentityKeyPair.generate()

    fun fromBase64(publicKey: String, privateKey: String): IdentityKeyPair =
        IdentityKeyPair(IdentityKey(Base64.decode(publicKey)), ECPrivateKey(Base64.decode(privateKey)))
}
