package com.jalnoria.android.websocket.api.messages

/**
 * A notice shown in a conversation as a system line rather than a bubble: [type] says which
 * (e.g. 10022, the translate setting changed) and [data] what it shows.
 */
data class TTNotifyMessage(
    val source: String?,
    val timestamp: Long,
    val type: Int,
    val data: Any?,
    val expiresInSeconds: Int = 0,
)
