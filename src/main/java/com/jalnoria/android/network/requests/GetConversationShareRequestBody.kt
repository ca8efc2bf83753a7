/*
 * Both arguments are required; the conversations list may be null.
 */
package com.jalnoria.android.network.requests

data class GetConversationShareRequestBody(
    val conversations: List<String>?,
    val checkAsk: Boolean
)
