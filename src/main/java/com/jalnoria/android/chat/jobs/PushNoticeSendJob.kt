package com.jalnoria.android.chat.jobs

import com.google.gson.Gson
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.chat.jobmanager.Data
import com.jalnoria.android.chat.jobmanager.Job
import com.jalnoria.android.websocket.api.NewSignalServiceMessageSender
import jalnoria.android.messageserialization.For
import org.whispersystems.signalservice.internal.push.SignalServiceProtos

/**
 * What the notice jobs share: [noticeData] goes to [target] as a notice message, in the target's
 * notice queue; the job is stored as the target and the notice's JSON.
 */
abstract class PushNoticeSendJob<T : Any>(
    parameters: Job.Parameters?,
    private val target: For,
    private val noticeData: T,
    private val messageSender: NewSignalServiceMessageSender,
    private val gson: Gson,
    messagingGate: MessagingGate,
) : PushSendJob(parameters ?: sendParameters("notice_${target.id}"), messagingGate) {

    /** The notice message that carries [data]. */
    protected abstract fun noticeOf(data: T): SignalServiceProtos.NoticeMessage

    override fun serialize(): Data = Data.Builder()
        .putString(KEY_TARGET, gson.forJobs().toJson(target, For::class.java))
        .putString(KEY_NOTICE, gson.toJson(noticeData))
        .build()

    override suspend fun onSend() {
        messageSender.sendContent(target, SignalServiceProtos.Content(noticeMessage = noticeOf(noticeData)), System.currentTimeMillis())
    }

    override fun onFailure() = Unit

    companion object {
        private const val KEY_TARGET = "target"
        private const val KEY_NOTICE = "notice"

        /** The target and the notice data of [type] that [serialize] stored in [data]. */
        fun <T> stored(gson: Gson, data: Data, type: Class<T>): Pair<For, T> =
            gson.forJobs().fromJson(data.getString(KEY_TARGET), For::class.java) to gson.fromJson(data.getString(KEY_NOTICE), type)
    }
}
