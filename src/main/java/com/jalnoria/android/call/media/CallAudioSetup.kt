package com.jalnoria.android.call.media

import com.github.VelvoLor.audio_pipeline.AudioModule
import com.github.VelvoLor.audio_pipeline.AudioPipelineProcessor
import com.jalnoria.android.base.user.CallConfig
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.call.manager.AudioDeviceManager
import kotlinx.coroutines.CoroutineScope

/** Starts and stops a call's audio: device routing and the denoise pipeline. */
class CallAudioSetup(
    @Suppress("unused") private val scope: CoroutineScope,
    private val deviceManager: AudioDeviceManager,
    private val pipeline: AudioPipelineProcessor,
    @Suppress("unused") private val callConfig: CallConfig,
    private val isDenoiseEnabled: () -> Boolean,
    @Suppress("unused") private val userManager: UserManager,
    private val routeApplier: AudioRouteApplier,
) {
    fun start() {
        deviceManager.audioHandler.start()
        routeApplier.start()
        pipeline.setEnabled(isDenoiseEnabled())
    }

    fun setDenoise(enabled: Boolean, module: AudioModule? = null) {
        module?.let(pipeline::setModule)
        pipeline.setEnabled(enabled && isDenoiseEnabled())
    }

    fun stop() {
        routeApplier.stop()
        deviceManager.audioHandler.stop()
        pipeline.release()
    }
}
