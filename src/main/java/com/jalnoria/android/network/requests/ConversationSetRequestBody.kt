package com.jalnoria.android.network.requests

/** conversation/set: the conversation and only the settings that change; a null field is left as is. */
data class ConversationSetRequestBody(
    val conversation: String,
    val remark: String? = null,
    val name: String? = null,
    val mute_status: Int? = null,
    val block_status: Int? = null,
    val confidential_mode: Int? = null,
    val message_expiry: Long? = null,
    val allow_mention_me: Boolean? = null,
    val allow_mention_all: Boolean? = null,
    val allow_group_call: Boolean? = null,
    val save_to_photos: Int? = null,
)
