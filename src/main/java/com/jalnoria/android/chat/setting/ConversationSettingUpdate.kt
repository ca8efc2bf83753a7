package com.jalnoria.android.chat.setting

/** The settings of one conversation that just changed locally; a null field did not change. */
data class ConversationSettingUpdate(
    val conversationId: String,
    val muteStatus: Int? = null,
    val blockStatus: Int? = null,
    val confidentialMode: Int? = null,
    val messageExpiry: Long? = null,
    val messageClearAnchor: Long? = null,
    val allowMentionMe: Boolean? = null,
    val allowMentionAll: Boolean? = null,
    val allowGroupCall: Boolean? = null,
    val translateSetting: Int? = null,
)
