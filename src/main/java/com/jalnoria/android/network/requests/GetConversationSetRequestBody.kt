/*
 * Wraps a non-null list of conversation strings, with no default value.
 */
package com.jalnoria.android.network.requests

data class GetConversationSetRequestBody(  val conversations: List<String>)
