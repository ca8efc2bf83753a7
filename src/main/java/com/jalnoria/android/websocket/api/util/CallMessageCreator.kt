package com.jalnoria.android.websocket.api.util

import com.jalnoria.android.websocket.api.ConversationManager
import javax.inject.Inject

/**
 * Seals the messages of a call for a conversation's members (with [messageEncryptor], for the keys
 * [conversationManager] gives, at most [maxEnvelopeSize] bytes). The chat-to-call controller holds
 * it; nothing builds a call message through it yet.
 */
class CallMessageCreator @Inject constructor(
    @Suppress("UNUSED_PARAMETER") maxEnvelopeSize: Long,
    @Suppress("UNUSED_PARAMETER") messageEncryptor: INewMessageContentEncryptor,
    @Suppress("UNUSED_PARAMETER") conversationManager: ConversationManager,
)
