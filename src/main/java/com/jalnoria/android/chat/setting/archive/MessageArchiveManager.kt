package com.jalnoria.android.chat.setting.archive

import com.google.gson.Gson
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.message.LocalMessageCreator
import com.jalnoria.android.chat.setting.ConversationSettingUpdate
import com.jalnoria.android.chat.setting.ConversationSettingsManager
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.NetworkException
import com.jalnoria.android.network.ServerTimeSyncer
import com.jalnoria.android.network.config.GlobalConfigsManager
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.group.GroupRepo
import com.jalnoria.android.network.requests.ConversationSetRequestBody
import dagger.Lazy
import jalnoria.android.messageserialization.For
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import org.jalnoria.app.database.deleteMessage
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.wcdb

/** A conversation's messages kept without end. */
const val ARCHIVE_TIME_FOREVER = 0L

/**
 * Disappearing messages: how long each conversation keeps its messages (seconds, 0 = forever),
 * changing it on the server and locally, and deleting the messages whose time ran out.
 */
@Singleton
class MessageArchiveManager @Inject constructor(
    private val dbRoomStore: DBRoomStore,
    @Suppress("UNUSED_PARAMETER") groupRepo: GroupRepo,
    @Suppress("UNUSED_PARAMETER") globalConfigsManager: GlobalConfigsManager,
    @ChativeHttpClientModule.Chat val httpClient: ChativeHttpClient,
    @Suppress("UNUSED_PARAMETER") dbMessageStore: DBMessageStore,
    private val localMessageCreatorLazy: Lazy<LocalMessageCreator>,
    private val conversationSettingsManagerLazy: Lazy<ConversationSettingsManager>,
    @Suppress("UNUSED_PARAMETER") gson: Gson,
    private val serverTimeSyncer: ServerTimeSyncer,
) {
    /** The archive time of a conversation with none of its own. */
    val defaultMessageArchiveTime: Long get() = ARCHIVE_TIME_FOREVER

    fun getDefaultArchiveTimeList(): List<Long> = ARCHIVE_TIME_OPTIONS

    fun getGroupDefaultArchiveTimeList(): List<Long> = ARCHIVE_TIME_OPTIONS

    /**
     * [forWhat]'s archive time in seconds; this account's own conversation keeps its messages.
     * With [withDefault] false, a conversation with no time of its own answers [ARCHIVE_TIME_FOREVER]
     * rather than the default.
     */
    fun getMessageArchiveTime(forWhat: For, withDefault: Boolean = true): Long {
        if (forWhat.id == globalServices.myId) return ARCHIVE_TIME_FOREVER
        val own = dbRoomStore.getRoom(forWhat.id)?.messageExpiry?.toLong()
        return own ?: if (withDefault) defaultMessageArchiveTime else ARCHIVE_TIME_FOREVER
    }

    /** How a conversation is named when its shared settings are asked for. */
    fun conversationParams(conversationId: String): String = conversationId

    /** Sets [forWhat]'s archive time on the server, then locally, with a notice in the conversation. */
    suspend fun updateMessageArchiveTime(forWhat: For, time: Long) {
        val response = httpClient.httpService.fetchConversationSet(ConversationSetRequestBody(conversation = forWhat.id, message_expiry = time))
        if (response.status != 0) throw NetworkException(response.status, response.reason.orEmpty())
        dbRoomStore.updateConversationSettings(forWhat.id, messageExpiry = time, conversationConfigVersion = response.data?.ver)
        localMessageCreatorLazy.get().createArchiveTimeChangedMessage(forWhat, time)
        conversationSettingsManagerLazy.get().emitConversationSettingUpdate(ConversationSettingUpdate(forWhat.id, messageExpiry = time))
    }

    /** Deletes the messages whose archive time ran out by the server's clock; true when it ran. */
    fun startCheckTask(): Boolean {
        val now = serverTimeSyncer.serverTimeMillis()
        val expired = wcdb.message.getAllObjects(DBMessageModel.expiresInSeconds.gt(0))
            .filter { it.systemShowTimestamp + TimeUnit.SECONDS.toMillis(it.expiresInSeconds.toLong()) <= now }
        expired.forEach { wcdb.deleteMessage(it) }
        if (expired.isNotEmpty()) L.i { "[Archive] deleted ${expired.size} expired messages" }
        return true
    }

    companion object {
        /** The archive times offered: forever, a day, a week, a month. */
        val ARCHIVE_TIME_OPTIONS: List<Long> = listOf(
            ARCHIVE_TIME_FOREVER, TimeUnit.DAYS.toSeconds(1), TimeUnit.DAYS.toSeconds(7), TimeUnit.DAYS.toSeconds(30),
        )
    }
}
