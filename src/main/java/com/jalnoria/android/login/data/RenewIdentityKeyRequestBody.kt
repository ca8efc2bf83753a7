package com.jalnoria.android.login.data

/**
 * A renewed identity key: the new public key (Base64), the registration id it was made with, its
 * [signature] over key and id, and the current key's [reverseSignature] over that signature.
 */
data class RenewIdentityKeyRequestBody(
    val identityKey: String,
    val registrationId: Int,
    val signature: String,
    val reverseSignature: String,
)
