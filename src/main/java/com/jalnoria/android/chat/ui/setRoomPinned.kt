/*
 * Pins or unpins this fragment's conversation by updating its stored pinned time.
 */
package com.jalnoria.android.chat.ui

import jalnoria.android.messageserialization.For

internal suspend fun SingleChatSettingFragment.setRoomPinned(isPinned: Boolean) {
    val target = For.Account(contactId)
    // Pinning stores the current epoch milliseconds, and unpinning clears the time with null.
    val pinTime = if (isPinned) System.currentTimeMillis() else null
    dbRoomStore.updatePinnedTime(target, pinTime)
}
