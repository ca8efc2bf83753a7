package com.jalnoria.android.call.data

/** Where the call's connection stands, as the call screen and the notification show it. */
enum class CallStatus {
    UNKNOWN,
    CALLING,
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    RECONNECTED,
    DISCONNECTED,
    CONNECTED_FAILED,
    RECONNECT_FAILED,
}
