package com.jalnoria.android.chat.setting.viewmodel

/** 写本地缓存设置。 */
internal fun ChatSettingViewModel.applyCachedSettings(
    conversation: String, mute: Int?, block: Int?,
    allowMentionMe: Boolean?, allowMentionAll: Boolean?, allowGroupCall: Boolean?,
) = updateCachedSettings(conversation, mute, block, allowMentionMe, allowMentionAll, allowGroupCall)
