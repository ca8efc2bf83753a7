package com.jalnoria.android.call.manager

import com.twilio.audioswitch.AudioDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Interface used to notify the owner of route confirmations and failures.
 */
interface AudioRouteHost {
    val routeSnapshot: StateFlow<AudioRouteSnapshot>
    /**
     * Carries only Applying states, while routeSnapshot holds the whole snapshot.
     */
    val pendingRoute: Flow<AudioRouteState.Applying>

    fun onRouteConfirmed(device: AudioDevice)

    fun onRouteFailed(device: AudioDevice, cause: AudioRouteFailure)
}
