/*
 * Rebuilds a conversation settings response from the stored room row whose roomId matches, copying
 * each field and defaulting the two numeric ones when absent.
 */
package com.jalnoria.android.chat.setting.viewmodel

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.network.responses.ConversationSetResponseBody
import org.jalnoria.app.database.models.DBRoomModel
import org.jalnoria.app.database.wcdb

/** 从本地缓存读取会话配置；无缓存或读取失败时返回 null。 */
internal fun ChatSettingViewModel.loadCachedConfig(conversationId: String): ConversationSetResponseBody? = try {
    // Only the first matching row is read, and no row gives null. A missing messageExpiry takes
    // messageArchiveManager's default; a missing clear anchor becomes 0L.
    wcdb.room.getFirstObject(DBRoomModel.roomId.eq(conversationId))
        ?.let { r ->
            ConversationSetResponseBody(
                conversation = conversationId,
                mute_status = r.muteStatus,
                confidential_mode = r.confidentialMode,
                message_expiry = r.messageExpiry?.toLong() ?: messageArchiveManager.defaultMessageArchiveTime,
                clear_anchor = r.messageClearAnchor?.toLong() ?: 0L,
                block_status = r.blockStatus,
                save_to_photos = r.saveToPhotos,
                translate_setting = r.translateSetting,
                allow_mention_me = r.allowMentionMe,
                allow_mention_all = r.allowMentionAll,
                allow_group_call = r.allowGroupCall
            )
        }
} catch (e: Exception) {
    // Any exception from the query or the mapping is logged and swallowed, so callers get the same
    // null as when there is no cache.
    L.e { "[ChatSettings] loadCachedConfig error: ${e.message}" }
    null
}
