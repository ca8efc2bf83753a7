package com.jalnoria.android.websocket.api.util

import jalnoria.android.messageserialization.For

/** End-to-end encryption of message content for a conversation's members, and of an E2EE call's key. */
interface INewMessageContentEncryptor {
    /** Encrypts [content] for [conversation] with the members' public keys ([publicKeys] by account id). */
    fun encryptContent(content: ByteArray, conversation: For, publicKeys: Map<String, String>): ByteArray

    /** The call key of an E2EE call, from the encrypted key and the caller's key sent in the call message. */
    fun decryptCallKey(eKey: String, eMKey: String): ByteArray?
}
