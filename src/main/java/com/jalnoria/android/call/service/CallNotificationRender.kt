/*
 * Combines the call status, connection time, foreground and room flows into the state a call
 * notification shows, or null when none should show, and maps each status to its notification text
 * resource.
 */
package com.jalnoria.android.call.service

import com.jalnoria.android.call.R
import com.jalnoria.android.call.data.CallStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Repeated results, consecutive nulls included, are dropped by distinctUntilChanged.
 */
fun callNotificationStates(
    status: Flow<CallStatus>,
    connectedAt: Flow<Long>,
    foregroundStarted: Flow<Boolean>,
    roomId: Flow<String?>,
    isCallEnding: () -> Boolean,
): Flow<CallNotificationState?> =
    combine(status, connectedAt, foregroundStarted, roomId) { s, c, a, r ->
        // No notification until the service is in the foreground with a known room and status
        when {
            !a -> null
            s == CallStatus.UNKNOWN -> null
            r == null -> null
            // This is read only when a flow emits, so a change here alone triggers no update.
            isCallEnding() -> null
            else -> CallNotificationState(status = s, connectedAt = c)
        }
    }.distinctUntilChanged()

/**
 * Other statuses, UNKNOWN included, fall back to the connecting title.
 */
fun contentTextRes(status: CallStatus): Int = when (status) {
    CallStatus.CONNECTED, CallStatus.RECONNECTED -> R.string.call_notification_in_progress
    CallStatus.CALLING -> R.string.call_status_calling
    CallStatus.DISCONNECTED, CallStatus.CONNECTED_FAILED, CallStatus.RECONNECT_FAILED ->
        R.string.call_disconnected_title

    else -> R.string.call_connecting_title
}
