package com.jalnoria.android.call.manager

import com.twilio.audioswitch.AudioDevice

/**
 * Audio route state captured in one value.
 */
data class AudioRouteSnapshot(
    val availableDevices: List<AudioDevice> = emptyList(),
    val requested: AudioDevice? = null,
    val confirmed: AudioDevice? = null,
    val state: AudioRouteState = AudioRouteState.Idle,
    /** Count of accepted confirmations. */
    val confirmations: Int = 0,
)
