/*
 * Immutable holder pairing the user's identity and sid with the room's id and sid.
 */
package com.jalnoria.android.call.data

data class FeedbackCallInfo(
    val userIdentity: String,
    val userSid: String,
    val roomId: String,
    val roomSid: String,
)
