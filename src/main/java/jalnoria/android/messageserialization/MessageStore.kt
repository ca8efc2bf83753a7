package jalnoria.android.messageserialization

import jalnoria.android.messageserialization.model.Message
import jalnoria.android.messageserialization.model.Reaction

/** Where messages are kept: the sending and receiving code stores and withdraws them through this. */
interface MessageStore {
    /** Stores [message] (and opens its room) unless a message with its id is stored already. */
    fun putWhenNonExist(message: Message)

    /** Deletes the room [roomId] with all its messages. */
    fun removeRoomAndMessages(roomId: String)

    /**
     * Adds or withdraws [reaction] on the message of room [roomId] that its source points at.
     * [reactorId] and [reactedAt] default to the reaction's own uid (else this account) and time.
     */
    fun updateMessageReaction(roomId: String, reaction: Reaction, reactorId: String?, reactedAt: Long?)

    /** Room [roomId]'s row shows its latest remaining message, or nothing when none is left. */
    fun refreshRoomPreview(roomId: String)

    /** Sets the send state (SendType's raw value) of message [messageId] of room [roomId]. */
    fun updateSendType(roomId: String, messageId: String, sendType: Int)
}
