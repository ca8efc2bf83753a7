package com.jalnoria.android.call.state

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The process-wide state of the ongoing call: whether one is running or ending, its room and
 * conversation, and which session owns it. Sessions write it through [OngoingCallPublisher].
 */
@Singleton
class OnGoingCallStateManager @Inject constructor() {

    data class State(
        val isInCalling: Boolean = false,
        val isInCallEnding: Boolean = false,
        val roomId: String? = null,
        val conversationId: String? = null,
        val ownerSession: Long? = null,
    )

    private val mutableState = MutableStateFlow(State())
    val state: StateFlow<State> = mutableState.asStateFlow()

    /** Whether the chat header shows the ongoing-call bar. */
    val chatHeaderCallVisibility = MutableStateFlow<Boolean?>(null)

    val isInCalling: Boolean get() = state.value.isInCalling
    val isInCallEnding: Boolean get() = state.value.isInCallEnding
    val currentRoomId: String? get() = state.value.roomId
    val conversationId: String? get() = state.value.conversationId

    fun ownerSession(): Long? = state.value.ownerSession

    internal fun update(change: (State) -> State) {
        while (true) {
            val old = mutableState.value
            if (mutableState.compareAndSet(old, change(old))) return
        }
    }

    /** Clears the state, but only while [sessionId] still owns it. */
    fun release(sessionId: Long) = update { if (it.ownerSession == sessionId) State() else it }
}
