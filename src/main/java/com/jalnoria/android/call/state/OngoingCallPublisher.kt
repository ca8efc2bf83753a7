package com.jalnoria.android.call.state

/**
 * A session's writer of [OnGoingCallStateManager]: each [publish] applies its edits to the state
 * in one step, tagged with the session, and is ignored once another session owns the call.
 */
class OngoingCallPublisher(private val manager: OnGoingCallStateManager, private val sessionId: Long) {

    inner class Editor internal constructor(internal var state: OnGoingCallStateManager.State) {
        fun setIsInCalling(value: Boolean) { state = state.copy(isInCalling = value) }
        fun setIsInCallEnding(value: Boolean) { state = state.copy(isInCallEnding = value) }
        fun setRoomId(value: String?) { state = state.copy(roomId = value) }
        fun setConversationId(value: String?) { state = state.copy(conversationId = value) }
    }

    fun publish(edit: Editor.() -> Unit) = manager.update { old ->
        if (old.ownerSession != null && old.ownerSession != sessionId) old
        else Editor(old.copy(ownerSession = sessionId)).apply(edit).state
    }
}
