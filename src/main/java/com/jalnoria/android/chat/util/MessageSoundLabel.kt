package com.jalnoria.android.chat.util

import android.app.NotificationManager
import android.content.Context
import android.media.RingtoneManager
import android.os.Build
import com.jalnoria.android.base.notification.NotificationChannelIds

/** The name of the sound a conversation's message notifications play. */
object MessageSoundLabel {
    /**
     * The conversation's own channel where it has one (Android 11+), else the message channel;
     * empty when the channel plays no sound or does not exist yet.
     */
    fun readForConversation(context: Context, conversationId: String): String {
        val manager = context.getSystemService(NotificationManager::class.java)
        val channel = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) manager.getNotificationChannel(NotificationChannelIds.MESSAGE, conversationId) else null)
            ?: manager.getNotificationChannel(NotificationChannelIds.MESSAGE) ?: return ""
        val sound = channel.sound ?: return ""
        return RingtoneManager.getRingtone(context, sound)?.getTitle(context).orEmpty()
    }
}
