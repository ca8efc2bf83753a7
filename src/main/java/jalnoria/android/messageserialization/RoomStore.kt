package jalnoria.android.messageserialization

/** Where conversations (rooms) are kept. */
interface RoomStore {
    fun createRoomIfNotExist(forWhat: For)

    /** Pins the room at [pinnedTime], or unpins it with null. */
    fun updatePinnedTime(forWhat: For, pinnedTime: Long?)

    /** The position up to which read receipts of the room were sent (0 when none). */
    fun getMessageReadPosition(forWhat: For): Long
}
