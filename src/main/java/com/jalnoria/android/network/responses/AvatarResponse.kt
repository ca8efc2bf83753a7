package com.jalnoria.android.network.responses

/** The avatar JSON stored on a contact: the attachment id and the key to decrypt it. */
data class AvatarResponse(
    val attachmentId: String,
    val encAlgo: String,
    val encKey: String,
)
