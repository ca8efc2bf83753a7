/*
 * Applies a freshly pulled server configuration locally and returns settingsApplier's update,
 * which may be null.
 */
package com.jalnoria.android.chat.setting.viewmodel

import com.jalnoria.android.chat.setting.ConversationSettingUpdate
import com.jalnoria.android.chat.setting.sync.ServerConfigSnapshot
import com.jalnoria.android.chat.setting.sync.SnapshotSource
import com.jalnoria.android.network.responses.ConversationSetResponseBody

/** pull 成功后先确保房间存在，再应用远端快照。 */
internal suspend fun ChatSettingViewModel.applyPulledSnapshot(set: ConversationSetResponseBody): ConversationSettingUpdate? {
    // The room is keyed by the view model's conversation, not by the pulled body's field; the
    // snapshot is tagged Pull.
    dbRoomStore.createRoomIfNotExist(conversation)
    return settingsApplier.applyServerSnapshot(ServerConfigSnapshot.fromPull(set), SnapshotSource.Pull)
}
