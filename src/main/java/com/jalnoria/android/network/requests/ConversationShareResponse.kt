package com.jalnoria.android.network.requests

/** Share settings of one conversation, as conversation/share answers. */
data class ConversationShareResponse(
    val conversation: String,
    val ver: Int = 0,
    val messageExpiry: Long? = null,
    val askedVersion: Int? = null,
)
