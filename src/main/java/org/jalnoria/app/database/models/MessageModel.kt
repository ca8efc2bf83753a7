/*
 * Holds one chat message row as a plain mutable object. DBMessageModel.extractObject creates it
 * through the no-argument constructor and fills it field by field. Non-null properties start at 0
 * or an empty string and nullable ones at null, and columns a query leaves out keep these
 * defaults.
 */
package org.jalnoria.app.database.models

/** A stored chat message. Stored through [DBMessageModel]. */
class MessageModel {
    /**
     * 0 means not yet inserted. An insert replaces it with the generated key.
     */
    var databaseId: Long = 0L
    var id: String = ""
    var roomId: String = ""
    var roomType: Int = 0
    var fromWho: String? = null
    var messageText: String? = null
    var timeStamp: Long = 0L
    var systemShowTimestamp: Long = 0L
    var receivedTimeStamp: Long = 0L
    var notifySequenceId: Long = 0L
    var sequenceId: Long = 0L
    var expiresInSeconds: Int = 0
    var type: Int = 0
    var sendType: Int = 0
    var mode: Int = 0
    var playStatus: Int = 0
    var readTime: Long = 0L
    var criticalAlertType: Int = 0
    var quoteDatabaseId: Long? = null
    var forwardContextDatabaseId: Long? = null
    var atPersons: String? = null
    var receiverIds: String? = null
    var screenShotJson: String? = null
    var cardJson: String? = null
    var recallJson: String? = null
    var translateDataJson: String? = null
}
