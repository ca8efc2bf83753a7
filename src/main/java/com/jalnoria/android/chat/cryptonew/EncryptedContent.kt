package com.jalnoria.android.chat.cryptonew

/**
 * Message content sealed for its recipients' identity keys, as it travels (written as JSON).
 * [cipherText] is the content under a one-time message key; [eKeys] holds that key wrapped for each
 * recipient (account id -> Base64) through an X25519 agreement with the one-time key [eMKey];
 * [signature] is the sender identity's signature over the cipher text and [eMKey].
 */
data class EncryptedContent(
    val version: Int,
    val eMKey: String,
    val eKeys: Map<String, String>,
    val cipherText: String,
    val signature: String,
)
