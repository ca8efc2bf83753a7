package com.jalnoria.android.chat.message

/**
 * One row of the conversation list: the identity and ordering fields every kind of row shares.
 * [systemShowTimestamp] orders the list; [timeStamp] is the sender's id of the message.
 */
open class ChatMessage(
    var id: String,
    var authorId: String,
    var timeStamp: Long,
    var systemShowTimestamp: Long,
    var notifySequenceId: Long = 0L,
    var readMaxSId: Long = 0L,
)
