package org.jalnoria.app.database.models

/** One emoji reaction of one user on a message. Stored through [DBReactionModel]. */
class ReactionModel {
    var databaseId: Int = 0
    var messageId: String? = null
    var emoji: String = ""
    var uid: String? = null
    var timeStamp: Long = 0L
}
