package com.jalnoria.android.chat.focus

/**
 * Persistence port for Focus-managed pin state inside group conversations.
 */
interface FocusPinStore {

    fun writePin(gid: String, pinnedTime: Long?, focusPin: Int)

    fun writeMark(gid: String, focusPin: Int)

    fun ensureVisibleRoom(gid: String, now: Long)

    fun pinState(gid: String): FocusPinState?

    fun ownedRooms(): Map<String, Int>
}
