package com.jalnoria.android.base.call

/** A call rating sent to the server; [reasons] maps a question to the chosen answers. */
data class CallFeedbackRequestBody(
    val userIdentity: String,
    val userSid: String,
    val roomSid: String,
    val roomId: String,
    val rating: Int,
    val reasons: Map<String, List<Int>> = emptyMap(),
)
