package com.jalnoria.android.chat.messages

import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.monitor.DeliveryChannel
import javax.inject.Inject
import javax.inject.Singleton
import org.jalnoria.app.database.WCDB

/**
 * Envelopes whose processing failed when they arrived (e.g. they could not be decrypted yet):
 * acknowledged to the server, kept here and tried again on each trigger.
 */
@Singleton
class FailedMessageProcessor @Inject constructor(
    envelopToMessageProcessor: EnvelopToMessageProcessor,
    wcdb: WCDB,
    messagingGate: MessagingGate,
) : EnvelopeRetryQueue(envelopToMessageProcessor, wcdb, messagingGate, "failed_message", DeliveryChannel.WS)
