/*
 * Carries conversation settings in two directions. syncConversationSettings reads every room id
 * from the local database, asks the server for their settings in batches, and hands each returned
 * conversation to ConversationSettingsApplier as a pull snapshot. Separately, code that changes a
 * setting locally publishes a ConversationSettingUpdate through a shared flow so screens
 * collecting it can refresh.
 */
package com.jalnoria.android.chat.setting

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.setting.sync.ConversationSettingsApplier
import com.jalnoria.android.chat.setting.sync.ServerConfigSnapshot
import com.jalnoria.android.chat.setting.sync.SnapshotSource
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.requests.GetConversationSetRequestBody
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.jalnoria.app.database.wcdb

/** Pulls the conversations' settings from the server and tells the app which settings changed. */
@Singleton
class ConversationSettingsManager @Inject constructor(
    private val httpClient: ChativeHttpClient,
    private val dbRoomStore: DBRoomStore,
    private val applier: Lazy<ConversationSettingsApplier>,
) {
    /**
     * No replay, so only current collectors see an update; up to 64 wait for slow collectors,
     * beyond that the oldest is dropped, so tryEmit never fails or suspends.
     */
    private val _conversationSettingUpdate = MutableSharedFlow<ConversationSettingUpdate>(
        extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /** Each local change of a conversation's settings, in the order it was applied. */
    val conversationSettingUpdate: SharedFlow<ConversationSettingUpdate> = _conversationSettingUpdate.asSharedFlow()

    fun emitConversationSettingUpdate(update: ConversationSettingUpdate) {
        _conversationSettingUpdate.tryEmit(update)
    }

    fun emitTranslateSettingUpdate(conversationId: String, translateSetting: Int) {
        // Only translateSetting is set; every other field stays null, meaning unchanged.
        emitConversationSettingUpdate(ConversationSettingUpdate(conversationId, translateSetting = translateSetting))
    }

    /** Pulls the settings of every local conversation and applies them as authoritative snapshots. */
    suspend fun syncConversationSettings() {
        val roomIds = wcdb.room.getAllObjects().map { it.roomId }
        // Ids go out 100 per request; e.g. 250 rooms make batches of 100, 100 and 50, and an empty
        // room table sends no request.
        roomIds.chunked(PULL_BATCH).forEach { batch ->
            val response = httpClient.httpService.fetchGetConversationSet(GetConversationSetRequestBody(batch))
            if (response.status != 0) {
                L.w { "[SettingSync] pull failed status=${response.status}" }
                // A failed batch ends the whole sync: batches already applied stay applied and
                // later ones are not requested.
                return
            }
            // A response without data or conversations applies nothing for this batch.
            response.data?.conversations.orEmpty().forEach { body ->
                applier.get().applyServerSnapshot(ServerConfigSnapshot.fromPull(body), SnapshotSource.Pull)
            }
        }
    }

    private companion object {
        const val PULL_BATCH = 100
    }
}
