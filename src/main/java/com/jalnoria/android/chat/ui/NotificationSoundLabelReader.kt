/*
 * Gets the label of the notification sound set for this fragment's conversation.
 */
package com.jalnoria.android.chat.ui

import android.content.Context
import com.jalnoria.android.chat.util.MessageSoundLabel

internal fun SingleChatSettingFragment.readNotificationSoundLabel(appContext: Context?): String {
    // appContext must not be null; a null value throws NullPointerException here.
    return MessageSoundLabel.readForConversation(appContext!!, contactId)
}
