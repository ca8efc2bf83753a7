/*
 * Applies a confidential-mode toggle locally and queues its sync. toggle stamps the change with
 * the wall-clock time and records it as the newest intent for the room and field. It then writes
 * the room store, emits a settings update for listeners, and finally adds a SettingSyncJob in SEND
 * phase with the same value and timestamp.
 */
package com.jalnoria.android.chat.setting.sync

import com.jalnoria.android.SettingSyncJobFactory
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.jobs.SettingSyncJob
import com.jalnoria.android.chat.setting.ConversationSettingUpdate
import com.jalnoria.android.chat.setting.ConversationSettingsManager
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A confidential-mode toggle: applied locally at once, remembered as the newest intent for its
 * conversation, and sent to the server by a [SettingSyncJob] that reconciles or rolls back.
 */
@Singleton
class ConfidentialModeSyncCoordinator @Inject constructor(
    private val dbRoomStore: DBRoomStore,
    private val syncState: SettingSyncState,
    private val settingsManager: ConversationSettingsManager,
    private val jobFactory: SettingSyncJobFactory,
) {
    fun toggle(roomId: String, target: Int) {
        val ts = System.currentTimeMillis()
        val field = SyncField.CONFIDENTIAL_MODE
        // Keyed by room and field, so a second toggle replaces the first; clearIntentIf later
        // drops the intent only while it still carries this ts.
        syncState.recordIntent(roomId, field, target, ts)
        dbRoomStore.updateConversationSettings(roomId, confidentialMode = target)
        settingsManager.emitConversationSettingUpdate(ConversationSettingUpdate(roomId, confidentialMode = target))
        L.i { "[SettingSync] toggle room=$roomId confidential=$target ts=$ts" }
        ApplicationDependencies.getJobManager().add(jobFactory.create(null, roomId, field, target, ts, SettingSyncJob.Phase.SEND, 0))
    }
}
