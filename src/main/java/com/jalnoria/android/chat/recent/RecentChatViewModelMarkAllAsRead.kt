package com.jalnoria.android.chat.recent

import android.app.Activity

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.RoomChangeTracker
import com.jalnoria.android.base.utils.RoomChangeType
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.base.widget.ComposeDialogManager

import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.isManualUnreadActive

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import org.jalnoria.app.database.wcdb

internal suspend fun RecentChatViewModel.runMarkAllAsRead(activity: Activity) {
    ComposeDialogManager.showWait(activity, "")
    try {
        withContext(Dispatchers.IO) {
            val allRooms = wcdb.room.allObjects
            // Rooms with unread messages or an active manual unread mark
            val rooms = allRooms.filter { room ->
                room.unreadMessageNum > 0 || isManualUnreadActive(
                    room.markUnreadFlag, room.markUnreadAt, room.lastActiveTime, room.readPosition
                )
            }
            rooms.forEach { room ->
                val conversationId =
                    if (room.roomType == 0) For.Account(room.roomId) else For.Group(room.roomId)
                unreadMarker.get().markAsRead(conversationId)
                RoomChangeTracker.trackRoom(room.roomId, RoomChangeType.REFRESH)
            }
        }
    } catch (e: CancellationException) {
        // Rethrown so cancellation ends the caller rather than being logged as a failure.
        throw e
    } catch (e: Exception) {
        L.e { "[MarkUnread] markAllAsRead failed: ${e.stackTraceToString()}" }
    } finally {
        // Runs on success, failure and cancellation, so the wait dialog never stays open.
        ComposeDialogManager.dismissWait()
    }
    // Reached even after a logged failure, so the counters, badge and notifications are cleared
    // regardless.
    delay(1000)
    globalServices.userManager.update { user -> user.unreadMsgNum = 0 }
    appIconBadgeManager.get().updateAppIconBadgeNum(0)
    messageNotificationUtil.get().cancelAllNotifications()
}
