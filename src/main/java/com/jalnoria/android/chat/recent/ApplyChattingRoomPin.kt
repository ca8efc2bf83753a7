package com.jalnoria.android.chat.recent

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import jalnoria.android.messageserialization.For
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Pins or unpins a room and shows a toast on success. Group pins go through the
// focus pin coordinator; other rooms store the pinned time in the room store on IO.
// CancellationException is rethrown, other failures are only logged.
internal suspend fun RecentChatViewModel.applyChattingRoomPin(
    isGroupId: Boolean,
    channelId: String,
    isPinnedItem: Boolean,
    forWhat: For,
) {
    try {
        if (isGroupId) {
            focusPinCoordinator.setGroupPin(channelId, isPinnedItem)
        } else {
            // Only the store write is moved to IO; the group path runs on the caller's context.
            withContext(Dispatchers.IO) {
                updatePinnedTimeInStore(forWhat, isPinnedItem)
            }
        }
        L.i { "Successfully pin item $isPinnedItem $channelId" }
        // Reached only when the pin call returned normally, so failures show no toast.
        ToastUtil.show(if (isPinnedItem) R.string.chat_toast_pinned else R.string.chat_toast_unpinned)
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation still propagates instead of being swallowed by the
        // generic catch below.
        throw e
    } catch (e: Exception) {
        L.i { "Error updating pin item $isPinnedItem $channelId $e" }
    }
}
