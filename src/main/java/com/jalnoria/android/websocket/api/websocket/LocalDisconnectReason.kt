package com.jalnoria.android.websocket.api.websocket

/** Why this side closed the socket; [switchesHost] asks the reconnect to try another host. */
enum class LocalDisconnectReason(val switchesHost: Boolean) {
    /** Closed on purpose (pause, logout, setting change): reconnect to the same host. */
    REQUESTED(false),
    /** No answer to a keep-alive in time: the route is suspect. */
    HEARTBEAT_LOST(true),
    /** The handshake took too long. */
    CONNECT_TIMEOUT(true),
}
