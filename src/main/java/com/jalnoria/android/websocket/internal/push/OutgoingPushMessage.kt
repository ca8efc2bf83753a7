package com.jalnoria.android.websocket.internal.push

/**
 * One encrypted message for one device of the destination (all its devices when
 * [destinationDeviceId] is null), as the server's message endpoint takes it.
 */
data class OutgoingPushMessage(
    val type: Int,
    val content: String,
    val destinationDeviceId: Int? = null,
    val timestamp: Long,
    val notification: Notification? = null,
) {
    /** What a push to an offline device shows: its kind and the conversation's display args. */
    data class Notification(val type: Int, val args: Map<String, String>? = null)
}

/** The messages sent to one destination (an account number or a group id) in one request. */
data class OutgoingPushMessageList(
    val destination: String,
    val timestamp: Long,
    val messages: List<OutgoingPushMessage>,
)

/** The server's answer to a send: when it stored the messages. */
data class SendMessageResponse(val serverTimestamp: Long = 0)
