package com.jalnoria.android.websocket.api

import jalnoria.android.messageserialization.For

/** Who a conversation's messages go to and the public keys their content is encrypted with. */
interface ConversationManager {
    /** The public identity keys of [conversation]'s members (by account id), fetched when not known. */
    suspend fun getPublicKeys(conversation: For): Map<String, String>
}
