package com.jalnoria.android.chat.recent

import jalnoria.android.messageserialization.For

// Stores the current time as the room's pinned time, or clears it when unpinning.
internal suspend fun RecentChatViewModel.updatePinnedTimeInStore(forWhat: For, isPinnedItem: Boolean) {
    // Null clears the pin; a non-null time records when the pin happened.
    val pinnedTime = if (isPinnedItem) System.currentTimeMillis() else null
    dbRoomStore.updatePinnedTime(forWhat, pinnedTime)
}
