package com.jalnoria.android.network.requests

/** Exactly one of the ids is set: a group or an account. */
data class SetPriorConversationRequestBody(
    val groupId: String? = null,
    val userId: String? = null,
)
