package com.jalnoria.android.call.manager

import com.jalnoria.android.base.call.CallData
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** The calls that can be joined now, by room id; the chat list shows them on their conversations. */
@Singleton
class CallDataManager @Inject constructor() {
    private val calls = MutableStateFlow<Map<String, CallData>>(emptyMap())
    val callingList: StateFlow<Map<String, CallData>> = calls.asStateFlow()

    fun addCallData(call: CallData) = calls.update { it + (call.roomId to call) }

    fun removeCallData(roomId: String) = calls.update { it - roomId }

    fun getCallData(roomId: String): CallData? = calls.value[roomId]
}
