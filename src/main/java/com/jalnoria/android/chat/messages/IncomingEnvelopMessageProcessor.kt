package com.jalnoria.android.chat.messages

import android.content.Context
import com.google.gson.Gson
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.pause.AdmissionKind
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.monitor.BackgroundPowerSampler
import com.jalnoria.android.base.monitor.DeliveryChannel
import com.jalnoria.android.chat.util.MessageNotificationUtil
import com.jalnoria.android.websocket.api.AppWebSocketHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException

/**
 * Handles one envelope pushed over the chat-data socket, under the wake lock. While messaging is
 * paused it is kept in the pending queue; one that fails to process is kept in the failed queue.
 * Either way it is on this device then, so the server may drop it: true when it may be acked.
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
        val ticket = messagingGate.tryAdmit(AdmissionKind.RECEIVE, "ws-envelope") ?: run {
            pendingMessageProcessor.add(envelope)
            return true
        }
        val handled = ticket.use {
            wakeLock.hold {
                try {
                    envelopToMessageProcessor.process(envelope, DeliveryChannel.WS)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    L.e(e) { "[IncomingEnvelope] ${envelope.guid} failed" }
                    false
                }
            }
        }
        if (!handled) failedMessageProcessor.add(envelope)
        return true
    }
}
