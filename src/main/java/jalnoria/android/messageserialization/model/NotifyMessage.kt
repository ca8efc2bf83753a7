package jalnoria.android.messageserialization.model

import jalnoria.android.messageserialization.For

/** A notice row (group changes, setting changes, ...): [notifyContent] is its JSON body. */
class NotifyMessage(
    id: String,
    fromWho: For,
    forWhat: For,
    timeStamp: Long,
    systemShowTimestamp: Long,
    receivedTimeStamp: Long,
    sendType: Int,
    expiresInSeconds: Int,
    notifySequenceId: Long,
    sequenceId: Long,
    mode: Int,
    var notifyContent: String,
) : Message(
    id, fromWho, forWhat, timeStamp, systemShowTimestamp, receivedTimeStamp, sendType, expiresInSeconds,
    notifySequenceId, sequenceId, mode,
)
