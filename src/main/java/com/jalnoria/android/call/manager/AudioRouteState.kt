package com.jalnoria.android.call.manager

import com.twilio.audioswitch.AudioDevice

/** Where applying an audio route stands. */
sealed class AudioRouteState {
    data object Idle : AudioRouteState()

    /** A route is being applied; [origin] tells who asked for it. */
    data class Applying(val device: AudioDevice?, val origin: RouteOrigin) : AudioRouteState()

    data class Confirmed(val device: AudioDevice) : AudioRouteState()

    data class Failed(val device: AudioDevice?) : AudioRouteState()
}
