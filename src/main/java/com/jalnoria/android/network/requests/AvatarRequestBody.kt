package com.jalnoria.android.network.requests

/** The avatar reference sent inside a profile update, as JSON. */
data class AvatarRequestBody(
    val encAlgo: String,
    val encKey: String,
    val attachmentId: String,
)
