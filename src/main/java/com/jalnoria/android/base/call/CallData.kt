package com.jalnoria.android.base.call

/**
 * A call that can be joined, as the server lists it: [type] is a [CallType.type], [conversation]
 * the peer or group id (null for an instant call), [createdAt] in milliseconds.
 */
data class CallData(
    var roomId: String = "",
    var type: String = CallType.ONE_ON_ONE.type,
    var conversation: String? = null,
    var caller: Caller = Caller(),
    var callName: String? = null,
    var createdAt: Long = 0L,
    var source: CallDataSourceType = CallDataSourceType.LOCAL,
) {
    data class Caller(val uid: String = "", val did: Int = 0)
}
