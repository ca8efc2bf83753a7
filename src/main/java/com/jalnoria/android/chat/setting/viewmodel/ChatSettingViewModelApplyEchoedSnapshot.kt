/*
 * Turns a server echo of a settings write into a local update, returning whatever settingsApplier
 * reports, which may be null.
 */
package com.jalnoria.android.chat.setting.viewmodel

import com.jalnoria.android.chat.setting.ConversationSettingUpdate
import com.jalnoria.android.chat.setting.sync.ServerConfigSnapshot
import com.jalnoria.android.chat.setting.sync.SnapshotSource
import com.jalnoria.android.network.responses.ConversationSetResponseBody

/** 收到服务端 echo 后先确保房间存在，再用 echo 快照回写。 */
internal suspend fun ChatSettingViewModel.applyEchoedSnapshot(echoed: ConversationSetResponseBody): ConversationSettingUpdate? {
    // The room is keyed by the view model's conversation, not by the echoed body's conversation
    // field.
    dbRoomStore.createRoomIfNotExist(conversation)
    return settingsApplier.applyServerSnapshot(ServerConfigSnapshot.fromEcho(echoed), SnapshotSource.Echo)
}
