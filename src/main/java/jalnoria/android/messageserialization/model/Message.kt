package jalnoria.android.messageserialization.model

import jalnoria.android.messageserialization.For

/**
 * What every stored or sent message has: who sent it, the conversation, its times and send state.
 * [mode] 1 is a confidential (view-once) message.
 */
open class Message(
    var id: String,
    var fromWho: For,
    var forWhat: For,
    var timeStamp: Long,
    var systemShowTimestamp: Long,
    var receivedTimeStamp: Long,
    var sendType: Int,
    var expiresInSeconds: Int,
    var notifySequenceId: Long,
    var sequenceId: Long,
    var mode: Int,
)
