package jalnoria.android.messageserialization.model

/** Identifies a message on the server side: its sender, the sender's device and its times. */
class RealSource(
    var source: String,
    var sourceDevice: Int,
    var timestamp: Long,
    var serverTimestamp: Long,
)

/** Withdraws the message that [realSource] points at. */
class Recall(var realSource: RealSource)

/** Tells that [realSource] took a screenshot of the conversation. */
class ScreenShot(var realSource: RealSource)
