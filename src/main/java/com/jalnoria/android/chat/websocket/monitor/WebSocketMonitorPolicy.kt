package com.jalnoria.android.chat.websocket.monitor

import com.jalnoria.android.websocket.api.websocket.LocalDisconnectReason
import com.jalnoria.android.websocket.api.websocket.WebSocketConnectionState

/**
 * Foreground backoff tops out at 5 s, background at 30 s.
 */
private const val RECONNECT_BACKOFF_CAP_FOREGROUND_MS = 5_000L
private const val RECONNECT_BACKOFF_CAP_BACKGROUND_MS = 30_000L

/**
 * The when is exhaustive, so a new connection state fails compilation until it is mapped here.
 */
internal fun reconnectPolicyFor(
    state: WebSocketConnectionState,
    closedByServer: Boolean = false,
    localDisconnectReason: LocalDisconnectReason? = null,
): ReconnectPolicy =
    when (state) {
        // Both connect failures move to another host, unlike the INACTIVE_FAILED and
        // AUTHENTICATION_FAILED states below.
        WebSocketConnectionState.FAILED,
        WebSocketConnectionState.UNKNOWN_HOST_FAILED,
        -> ReconnectPolicy.RECONNECT_SWITCH_HOST
        // A server close always keeps the host; a local disconnect switches only when its reason
        // sets switchesHost, and a null reason keeps it.
        WebSocketConnectionState.DISCONNECTED ->
            if (!closedByServer && localDisconnectReason?.switchesHost == true) {
                ReconnectPolicy.RECONNECT_SWITCH_HOST
            } else {
                ReconnectPolicy.RECONNECT_KEEP_HOST
            }
        WebSocketConnectionState.INACTIVE_FAILED,
        WebSocketConnectionState.AUTHENTICATION_FAILED,
        -> ReconnectPolicy.RECONNECT_KEEP_HOST
        WebSocketConnectionState.CONNECTING -> ReconnectPolicy.IGNORE
        WebSocketConnectionState.CONNECTED -> ReconnectPolicy.CONNECTED
    }

/**
 * True iff this keep-alive round should declare `keepAliveUnanswered`.
 * Wake-twin samples ([wakeReason] != null) never declare;
 * an unknown baseline ([previousSendElapsed] == 0) never declares;
 * a response newer than the previous send proves liveness.
 */
internal fun keepAliveUnansweredForCadence(
    wakeReason: WakeReason?,
    previousSendElapsed: Long,
    lastResponseElapsed: Long,
): Boolean = wakeReason == null && previousSendElapsed != 0L && lastResponseElapsed < previousSendElapsed

/**
 * The reconnect backoff cap for this foreground state: [RECONNECT_BACKOFF_CAP_FOREGROUND_MS]
 * while foregrounded, [RECONNECT_BACKOFF_CAP_BACKGROUND_MS] otherwise.
 */
internal fun reconnectBackoffCapMs(isForegrounded: Boolean): Long =
    if (isForegrounded) RECONNECT_BACKOFF_CAP_FOREGROUND_MS else RECONNECT_BACKOFF_CAP_BACKGROUND_MS
