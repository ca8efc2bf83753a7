package com.jalnoria.android.chat.websocket.monitor

/** What woke the keep-alive loop before its own timer. */
enum class WakeReason {
    /** The socket just connected. */
    CONNECTED,
    /** The background wake alarm fired. */
    ALARM,
}
