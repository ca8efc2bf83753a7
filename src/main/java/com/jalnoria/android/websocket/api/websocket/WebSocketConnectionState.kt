package com.jalnoria.android.websocket.api.websocket

enum class WebSocketConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    /** The handshake or the link failed for a network reason. */
    FAILED,
    /** The host name could not be resolved. */
    UNKNOWN_HOST_FAILED,
    /** The server refused the credential (HTTP 401 on the handshake). */
    AUTHENTICATION_FAILED,
    /** The server knows the device but it is not active (HTTP 403 on the handshake). */
    INACTIVE_FAILED,
}
