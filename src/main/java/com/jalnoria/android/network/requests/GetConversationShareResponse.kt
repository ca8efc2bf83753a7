/*
 * The conversations list may be null, so callers must handle null and empty.
 */
package com.jalnoria.android.network.requests

data class GetConversationShareResponse(
    val conversations: List<ConversationShareResponse>?
)
