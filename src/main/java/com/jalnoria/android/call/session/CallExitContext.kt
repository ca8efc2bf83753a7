/*
 * Holds a call's conversation id and type for building its exit handler.
 */
package com.jalnoria.android.call.session

data class CallExitContext(
    val conversationId: String?,
    val callType: String,
)
