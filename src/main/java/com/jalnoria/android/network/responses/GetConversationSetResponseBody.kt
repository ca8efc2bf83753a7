/*
 * Wraps a non-null list of ConversationSetResponseBody entries in one body.
 */
package com.jalnoria.android.network.responses

data class GetConversationSetResponseBody(
    val conversations: List<ConversationSetResponseBody>
)
