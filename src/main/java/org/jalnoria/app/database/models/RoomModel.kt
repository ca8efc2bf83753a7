/*
 * A plain mutable record of one conversation row. Every field has a default, so an instance can be
 * built empty and filled with apply, as the tests do before inserting it.
 */
package org.jalnoria.app.database.models

/** A conversation: a one-to-one chat (roomType 0) or a group (roomType 1), with its list state and settings. Stored through [DBRoomModel]. */
class RoomModel {
    var databaseId: Long = 0L
    var roomId: String = ""
    var roomType: Int = 0
    var roomName: String? = null
    var roomAvatarJson: String? = null
    var lastDisplayContent: String? = null
    var lastActiveTime: Long = 0L
    var unreadMessageNum: Int = 0
    var mentionType: Int = 0
    var sendStatus: Int = 0
    var criticalAlertType: Int = 0
    var readPosition: Long = 0L
    var pinnedTime: Long? = null
    var focusPin: Int = 0
    /**
     * These settings are nullable and start at null, so a room whose setting was never given stays
     * distinct from one set to zero or false.
     */
    var muteStatus: Int? = null
    var blockStatus: Int? = null
    var confidentialMode: Int? = null
    var messageExpiry: Long? = null
    var messageClearAnchor: Long? = null
    var saveToPhotos: Int? = null
    var translateSetting: Int? = null
    var allowMentionMe: Boolean? = null
    var allowMentionAll: Boolean? = null
    var allowGroupCall: Boolean? = null
    var remark: String? = null
    var conversationConfigVersion: Int = 0
    var markUnreadFlag: Int = 0
    var markUnreadAt: Long = 0L
}
