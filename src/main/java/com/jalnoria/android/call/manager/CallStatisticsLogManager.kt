/*
 * Writes call events to the app log, tagged with the room of the call in progress at the time of
 * logging.
 */
package com.jalnoria.android.call.manager

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.call.state.OnGoingCallStateManager
import com.jalnoria.android.network.ChativeHttpClient
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton

/** Logs call events with the room they belong to. */
@Singleton
class CallStatisticsLogManager @Inject constructor(
    private val onGoingCallStateManager: OnGoingCallStateManager,
    @Suppress("unused") private val callHttpClient: Lazy<ChativeHttpClient>,
) {
    fun log(event: String) {
        // The room is read at log time, so it shows whatever call is current then.
        L.i { "[Call][Stats] room=${onGoingCallStateManager.currentRoomId} $event" }
    }
}
