package com.jalnoria.android.chat.messages

import android.content.Context
import com.google.gson.Gson
import com.jalnoria.android.base.migration.pause.AdmissionKind
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.monitor.BackgroundPowerSampler
import com.jalnoria.android.base.monitor.DeliveryChannel
import com.jalnoria.android.chat.util.MessageNotificationUtil
import com.jalnoria.android.websocket.api.AppWebSocketHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Handles one envelope pushed over the chat-data socket: admitted only while messaging is open
 * (else it stays queued on the server), processed under the wake lock. True when it may be acked.
 */
@Singleton
class IncomingEnvelopMessageProcessor @Inject constructor(
    @ApplicationContext private val context: Context,
    private val webSocketHelper: AppWebSocketHelper,
    private val envelopToMessageProcessor: EnvelopToMessageProcessor,
    private val asyncMessageJobsManager: AsyncMessageJobsManager,
    private val pendingMessageProcessor: PendingMessageProcessor,
    private val failedMessageProcessor: FailedMessageProcessor,
    private val messageNotificationUtil: MessageNotificationUtil,
    private val wakeLock: IncomingMessageWakeLock,
    private val powerSampler: BackgroundPowerSampler,
    private val messagingGate: MessagingGate,
) {
    private val gson = Gson()

    suspend fun process(body: String): Boolean {
        val envelope = gson.fromJson(body, Envelope::class.java) ?: return false
        val ticket = messagingGate.tryAdmit(AdmissionKind.RECEIVE, "ws-envelope") ?: return false
        return ticket.use { wakeLock.hold { envelopToMessageProcessor.process(envelope, DeliveryChannel.WS) } }
    }
}
