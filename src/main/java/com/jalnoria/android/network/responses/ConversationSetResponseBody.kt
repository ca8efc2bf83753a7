/*
 * Holds one conversation's settings, with snake_case properties matching the wire names. camelCase
 * getters read those same fields, so Kotlin callers need not use the underscored names.
 */
package com.jalnoria.android.network.responses

/**
 * One conversation's settings as the server holds them (conversation/set and conversation/get),
 * named as on the wire.
 */
data class ConversationSetResponseBody(
    val conversation: String,
    val ver: Int = 0,
    val remark: String? = null,
    val mute_status: Int? = null,
    val confidential_mode: Int? = null,
    val message_expiry: Long? = null,
    val clear_anchor: Long? = null,
    val block_status: Int? = null,
    val save_to_photos: Int? = null,
    val translate_setting: Int? = null,
    val allow_mention_me: Boolean? = null,
    val allow_mention_all: Boolean? = null,
    val allow_group_call: Boolean? = null,
) {
    val muteStatus: Int? get() = mute_status
    val messageExpiry: Long? get() = message_expiry
    val saveToPhotos: Int? get() = save_to_photos
    val translateSetting: Int? get() = translate_setting
    /**
     * Only the stored value of MuteStatus.MUTED (1) counts as muted; null or any other number
     * reads as unmuted.
     */
    val isMuted: Boolean get() = mute_status == MuteStatus.MUTED.value
    val allowMentionMe: Boolean? get() = allow_mention_me
    val allowMentionAll: Boolean? get() = allow_mention_all
    val allowGroupCall: Boolean? get() = allow_group_call
}
