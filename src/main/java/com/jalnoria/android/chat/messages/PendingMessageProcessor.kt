package com.jalnoria.android.chat.messages

import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.monitor.DeliveryChannel
import javax.inject.Inject
import javax.inject.Singleton
import org.jalnoria.app.database.WCDB

/** Envelopes pulled from the server (acknowledged there) and kept here until they are processed. */
@Singleton
class PendingMessageProcessor @Inject constructor(
    envelopToMessageProcessor: EnvelopToMessageProcessor,
    wcdb: WCDB,
    messagingGate: MessagingGate,
) : EnvelopeRetryQueue(envelopToMessageProcessor, wcdb, messagingGate, "pending_message_new", DeliveryChannel.PULL)
