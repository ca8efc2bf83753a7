package com.jalnoria.android.call.session.command

import com.jalnoria.android.base.call.CallActionType
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.call.session.CallSession
import com.jalnoria.android.call.session.CallSessionDispatchers
import com.jalnoria.android.call.session.CallSessionHolder
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Routes external call commands (notification/remote hangup) to the current [CallSession].
 *
 * Fire-and-forget: commands are launched and never awaited. Commands with no live session
 * are dropped with a log.
 */
@Singleton
class CallSessionCommands @Inject constructor(
    private val holder: CallSessionHolder,
    dispatchers: CallSessionDispatchers,
) {
    // Independent SupervisorJob scope so callers never block on a hangup.
    private val mainScope = CoroutineScope(
        SupervisorJob() + dispatchers.main + CoroutineName("CallSessionCommands")
    )

    /** User hangup from the notification action / incoming-call accept path. */
    fun hangup(reason: HangupReason) {
        onLiveSession("hangup(${reason.logTag})") { it.hangup(reason) }
    }

    /** Remote control signal for [roomId], forwarded to the current session. */
    fun onRemoteControl(type: CallActionType, roomId: String) {
        // No roomId check happens here. It is forwarded as given.
        onLiveSession("remote(${type.type})") { it.onRemoteControl(type, roomId) }
    }

    /** Dispatches [block] to the current session, or logs a drop when none is live. */
    private inline fun onLiveSession(tag: String, crossinline block: (CallSession) -> Unit) {
        mainScope.launch {
            // The session is read inside the coroutine on main, so a command reaches whichever
            // session is live when it runs, not when it was issued.
            val session = holder.current.value
            if (session == null) {
                L.i { "[Call][Cmd] $tag dropped: no live session" }
                return@launch
            }
            // The SupervisorJob keeps a failing command from cancelling mainScope, so later
            // commands still run.
            block(session)
        }
    }
}
