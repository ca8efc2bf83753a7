package com.jalnoria.android.chat.messages

import com.jalnoria.android.base.monitor.DeliveryChannel
import com.jalnoria.android.base.monitor.KeepAliveHealthCounters
import com.jalnoria.android.base.monitor.LateDeliveryTracker
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.websocket.api.messages.TTNotifyMessage
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.wcdb
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Turns a relayed [Envelope] into a stored message: decrypts its content, lets
 * [MessageContentProcessor] build the message, and stores it through [DBMessageStore] (once per
 * id, so a redelivered envelope is neither stored nor notified twice). True when the envelope may be acked.
 */
@Singleton
class EnvelopToMessageProcessor @Inject constructor(
    private val newMessageDecryptionUtil: NewMessageDecryptionUtil,
    private val messageContentProcessor: MessageContentProcessor,
    private val dbMessageStore: DBMessageStore,
    private val healthCounters: KeepAliveHealthCounters,
    private val lateDeliveryTracker: LateDeliveryTracker,
) {
    suspend fun process(envelope: Envelope, channel: DeliveryChannel): Boolean {
        healthCounters.onEnvelopeDelivered(envelope.serverTimestamp, channel)
        lateDeliveryTracker.onEnvelopeDelivered(envelope.serverTimestamp)
        val content = newMessageDecryptionUtil.decrypt(envelope) ?: return false
        val message = messageContentProcessor.process(envelope, content) ?: return true
        if (wcdb.message.getFirstObject(DBMessageModel.id.eq(message.id)) != null) return true
        dbMessageStore.putWhenNonExist(message)
        messageContentProcessor.onStored(message)
        return true
    }

    /** A server notice that is no envelope (pushed focus, conversation settings). */
    suspend fun processNotify(notify: TTNotifyMessage): Boolean = messageContentProcessor.processNotify(notify)
}
