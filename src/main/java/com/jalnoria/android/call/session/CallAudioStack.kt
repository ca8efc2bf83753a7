/*
 * Groups the audio pipeline, device manager, route applier and setup that one call session uses.
 */
package com.jalnoria.android.call.session

import com.jalnoria.android.call.manager.AudioDeviceManager
import com.jalnoria.android.call.media.AudioRouteApplier
import com.jalnoria.android.call.media.CallAudioSetup
import com.github.VelvoLor.audio_pipeline.AudioPipelineProcessor

import io.livekit.android.audio.AudioSwitchHandler

/** Audio capture/playback components of a call session. */
class CallAudioStack(
    val processor: AudioPipelineProcessor,
    val deviceManager: AudioDeviceManager,
    val routeApplier: AudioRouteApplier,
    val setup: CallAudioSetup,
) {
    /**
     * A getter, so each read returns the device manager's current handler.
     */
    val handler: AudioSwitchHandler get() = deviceManager.audioHandler
}
