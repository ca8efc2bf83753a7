package com.jalnoria.android.chat.messages

/** One message as the server relays it: who sent it, to which conversation, when, and its content. */
data class Envelope(
    val guid: String,
    val source: String,
    val sourceDevice: Int,
    val destination: String,
    val timestamp: Long,
    val serverTimestamp: Long,
    val type: Int,
    val content: String?,
)
