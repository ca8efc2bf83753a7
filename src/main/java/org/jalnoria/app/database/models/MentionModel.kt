package org.jalnoria.app.database.models

/** A mention inside a message or a forward. Stored through [DBMentionModel]. */
class MentionModel {
    var databaseId: Long = 0L
    var messageId: String? = null
    var forwardModelDatabaseId: Long? = null
    var start: Int = 0
    var length: Int = 0
    var uid: String? = null
    var type: Int = 0
}
