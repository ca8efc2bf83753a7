package com.jalnoria.android.call.session

import com.jalnoria.android.call.data.CallStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** What the call screen shows of the session: status, type, room and the group's critical-alert switch. */
class CallSessionUiState(callType: String, roomId: String?) {
    private val status = MutableStateFlow(CallStatus.UNKNOWN)
    private val type = MutableStateFlow(callType)
    private val room = MutableStateFlow(roomId)
    private val connected = MutableStateFlow(0L)
    private val groupCriticalAlert = MutableStateFlow<Boolean?>(null)
    private val countDownEnd = MutableStateFlow(0L)

    val callStatus: StateFlow<CallStatus> = status.asStateFlow()
    val callType: StateFlow<String> = type.asStateFlow()
    val roomId: StateFlow<String?> = room.asStateFlow()
    /** When the call first connected (elapsed ms), 0 before. */
    val connectedAt: StateFlow<Long> = connected.asStateFlow()
    val isGroupCriticalAlertOn: StateFlow<Boolean?> = groupCriticalAlert.asStateFlow()
    /** When the meeting countdown a member set runs out (elapsed ms), 0 while none is set. */
    val countDownEndsAt: StateFlow<Long> = countDownEnd.asStateFlow()

    fun setCallStatus(value: CallStatus) { status.value = value }
    fun setCallType(value: String) { type.value = value }
    fun setRoomId(value: String?) { room.value = value }
    fun setConnectedAt(value: Long) { connected.compareAndSet(0L, value) }
    fun setGroupCriticalAlert(value: Boolean?) { groupCriticalAlert.value = value }
    fun setCountDownEndsAt(value: Long) { countDownEnd.value = value }
}
