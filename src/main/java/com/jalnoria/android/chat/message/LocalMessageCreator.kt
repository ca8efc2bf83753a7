package com.jalnoria.android.chat.message

import android.content.Context
import com.google.gson.Gson
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.common.SendType
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager
import com.jalnoria.android.websocket.api.messages.TTNotifyMessage
import dagger.hilt.android.qualifiers.ApplicationContext
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.MessageStore
import jalnoria.android.messageserialization.model.NotifyMessage
import javax.inject.Inject
import javax.inject.Singleton

/** Notices this device adds to a conversation itself (settings it changed), stored as sent notice rows. */
@Singleton
class LocalMessageCreator @Inject constructor(
    @ApplicationContext @Suppress("UNUSED_PARAMETER") context: Context,
    private val messageStore: MessageStore,
    private val messageArchiveManager: MessageArchiveManager,
    private val gson: Gson,
) {
    /** The notice that [forWhat]'s archive time is now [expirySeconds]. */
    fun createArchiveTimeChangedMessage(forWhat: For, expirySeconds: Long) {
        val now = System.currentTimeMillis()
        val myId = globalServices.myId
        val body = TTNotifyMessage(null, timestamp = now, type = TYPE_ARCHIVE_TIME_CHANGED, data = expirySeconds)
        messageStore.putWhenNonExist(
            NotifyMessage(
                generateMessageId(now, myId), For.Account(myId), forWhat, now, now, now, SendType.Sent.rawValue,
                messageArchiveManager.getMessageArchiveTime(forWhat, false).toInt(), 0L, 0L, 0, gson.toJson(body),
            )
        )
    }

    companion object {
        /** The notice type of an archive time change. */
        const val TYPE_ARCHIVE_TIME_CHANGED = 10021

        /** The id of a message [authorId] wrote at [timestamp] on device [deviceId] (its last digit). */
        fun generateMessageId(timestamp: Long, authorId: String, deviceId: Int = 1): String = "$timestamp$authorId$deviceId"
    }
}
