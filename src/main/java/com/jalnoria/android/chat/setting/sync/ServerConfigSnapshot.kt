package com.jalnoria.android.chat.setting.sync

import com.jalnoria.android.network.responses.ConversationSetResponseBody

/** A conversation's settings as the server holds them at [version]; a null field is not given. */
data class ServerConfigSnapshot(
    val conversation: String,
    val version: Int,
    val muteStatus: Int? = null,
    val blockStatus: Int? = null,
    val confidentialMode: Int? = null,
    val messageExpiry: Long? = null,
    val messageClearAnchor: Long? = null,
    val allowMentionMe: Boolean? = null,
    val allowMentionAll: Boolean? = null,
    val allowGroupCall: Boolean? = null,
) {
    companion object {
        fun fromPull(body: ConversationSetResponseBody) = ServerConfigSnapshot(
            conversation = body.conversation, version = body.ver, muteStatus = body.mute_status,
            blockStatus = body.block_status, confidentialMode = body.confidential_mode,
            messageExpiry = body.message_expiry, messageClearAnchor = body.clear_anchor,
            allowMentionMe = body.allow_mention_me, allowMentionAll = body.allow_mention_all,
            allowGroupCall = body.allow_group_call,
        )

        /** The reply to conversation/set carries the same fields as a pull. */
        fun fromEcho(body: ConversationSetResponseBody) = fromPull(body)
    }
}
