/*
 * Suspends until the held call session clears, and hangs up an active room first so that the wait
 * can end.
 */
package com.jalnoria.android.call

import com.jalnoria.android.call.session.CallSessionHolder
import com.jalnoria.android.call.session.command.CallSessionCommands
import com.jalnoria.android.call.session.command.HangupReason
import com.jalnoria.android.call.state.OnGoingCallStateManager
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first

/**
 * 等待 [CallSessionHolder.current] 变为 null：
 * 若仍有进行中的房间则先挂断（[HangupReason.INCOMING_ACCEPT]），
 * 在 [timeoutMs] 内释放返回 true，超时返回 false。
 */
suspend fun awaitCurrentCallRelease(
    holder: CallSessionHolder,
    ogsm: OnGoingCallStateManager,
    commands: CallSessionCommands,
    timeoutMs: Long = 15_000L,
): Boolean {
    // With no session held, this returns at once and no hangup is sent.
    if (holder.current.value == null) return true
    // A null or empty room id skips the hangup, so the wait then relies on the session clearing by
    // itself.
    if (!ogsm.currentRoomId.isNullOrEmpty()) {
        commands.hangup(HangupReason.INCOMING_ACCEPT)
    }
    // first completes on the first null value it sees. On timeout, withTimeoutOrNull yields null,
    // which maps to false.
    return withTimeoutOrNull(timeoutMs) {
        holder.current.first { it == null }
        true
    } ?: false
}
