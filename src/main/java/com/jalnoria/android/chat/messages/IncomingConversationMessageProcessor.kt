package com.jalnoria.android.chat.messages

import com.google.gson.Gson
import com.jalnoria.android.base.migration.pause.AdmissionKind
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.websocket.api.AppWebSocketHelper
import com.jalnoria.android.websocket.api.messages.TTNotifyMessage
import javax.inject.Inject

/**
 * Handles a server notice pushed over the chat-data socket (focus, conversation settings):
 * admitted only while messaging is open, else it stays queued on the server. True when it may be
 * acked.
 */
class IncomingConversationMessageProcessor @Inject constructor(
    @Suppress("UNUSED_PARAMETER") webSocket: AppWebSocketHelper,
    @Suppress("UNUSED_PARAMETER") dbRoomStore: DBRoomStore,
    private val envelopToMessageProcessor: EnvelopToMessageProcessor,
    @Suppress("UNUSED_PARAMETER") priorConversationReporter: PriorConversationReporter,
    private val messagingGate: MessagingGate,
) {
    private val gson = Gson()

    suspend fun process(body: String): Boolean {
        val notify = gson.fromJson(body, TTNotifyMessage::class.java) ?: return false
        val ticket = messagingGate.tryAdmit(AdmissionKind.RECEIVE, "ws-conversation") ?: return false
        return ticket.use { envelopToMessageProcessor.processNotify(notify) }
    }
}
