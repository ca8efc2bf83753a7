/*
 * Adapts EncryptionDataManager to the websocket layer's content encryptor. Outgoing content is
 * encrypted for the given map of public keys, and the result is serialized to JSON and returned as
 * UTF-8 bytes. Call keys are decrypted by handing both encrypted parts straight to the same
 * manager.
 */
package com.jalnoria.android.chat.util

import com.google.gson.Gson
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager
import com.jalnoria.android.websocket.api.util.INewMessageContentEncryptor
import jalnoria.android.messageserialization.For
import javax.inject.Inject
import javax.inject.Singleton

/** Seals outgoing content for the conversation's members ([EncryptionDataManager]), written as JSON. */
@Singleton
class NewMessageEncryptor @Inject constructor(
    private val encryptionDataManager: EncryptionDataManager,
    private val gson: Gson,
) : INewMessageContentEncryptor {

    override fun encryptContent(content: ByteArray, conversation: For, publicKeys: Map<String, String>): ByteArray =
        gson.toJson(encryptionDataManager.encrypt(content, publicKeys)).toByteArray(Charsets.UTF_8)

    override fun decryptCallKey(eKey: String, eMKey: String): ByteArray? = encryptionDataManager.decryptKey(eKey, eMKey)
}
