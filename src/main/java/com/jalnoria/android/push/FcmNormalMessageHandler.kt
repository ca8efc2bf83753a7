package com.jalnoria.android.push

import android.content.Context
import com.google.gson.Gson
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.pause.AdmissionKind
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.monitor.DeliveryChannel
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.NotificationRepostGuard
import com.jalnoria.android.call.manager.CallDataManager
import com.jalnoria.android.chat.messages.EnvelopToMessageProcessor
import com.jalnoria.android.chat.messages.Envelope
import com.jalnoria.android.chat.util.MessageNotificationUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Handles an FCM data message that carries an envelope (under [KEY_ENVELOPE], the JSON the socket
 * relays): stores and notifies it as the socket path does. Nothing is acked over FCM, so an envelope
 * that is not handled here (signed out, messaging paused) stays on the server for the socket or pull.
 */
class FcmNormalMessageHandler @Inject constructor(
    @ApplicationContext context: Context,
    private val messagingGate: MessagingGate,
    private val envelopToMessageProcessor: EnvelopToMessageProcessor,
    private val userManager: UserManager,
    messageNotificationUtil: MessageNotificationUtil,
    callDataManager: CallDataManager,
    notificationRepostGuard: NotificationRepostGuard,
) {
    private val gson = Gson()

    /** True when the envelope in [data] was handled. */
    suspend fun handle(data: Map<String, String>): Boolean {
        val body = data[KEY_ENVELOPE] ?: return false
        if (userManager.getUserData()?.baseAuth.isNullOrEmpty()) return false
        val envelope = runCatching { gson.fromJson(body, Envelope::class.java) }.getOrNull() ?: return false
        val ticket = messagingGate.tryAdmit(AdmissionKind.RECEIVE, "fcm-envelope") ?: return false
        return ticket.use {
            runCatching { envelopToMessageProcessor.process(envelope, DeliveryChannel.FCM) }
                .onFailure { L.e(it) { "[Fcm] ${envelope.guid} failed" } }
                .getOrDefault(false)
        }
    }

    companion object {
        const val KEY_ENVELOPE = "envelope"
    }
}
