package com.jalnoria.android.call.state

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The room that is ringing on this device, if any. */
@Singleton
class InComingCallStateManager @Inject constructor() {
    private val ringing = MutableStateFlow<String?>(null)
    val ringingRoomId: StateFlow<String?> = ringing.asStateFlow()

    val isInComingCall: Boolean get() = ringing.value != null

    fun setRinging(roomId: String?) {
        ringing.value = roomId
    }

    /** Clears the ringing room only if it is still [roomId]. */
    fun clear(roomId: String) {
        ringing.compareAndSet(roomId, null)
    }
}
