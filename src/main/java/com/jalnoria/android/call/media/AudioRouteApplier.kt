package com.jalnoria.android.call.media

import android.content.Context
import com.jalnoria.android.call.manager.AudioRouteFailure
import com.jalnoria.android.call.manager.AudioRouteHost
import io.livekit.android.audio.AudioSwitchHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Applies each route the host asks for through the audio switch and reports whether it took. */
class AudioRouteApplier(
    @Suppress("unused") context: Context,
    private val host: AudioRouteHost,
    private val handler: AudioSwitchHandler,
    private val scope: CoroutineScope,
) {
    private var job: Job? = null

    fun start() {
        if (job != null) return
        job = scope.launch {
            host.pendingRoute.collect { applying ->
                val device = applying.device ?: return@collect
                if (host.routeSnapshot.value.availableDevices.none { it.javaClass == device.javaClass }) {
                    host.onRouteFailed(device, AudioRouteFailure.DEVICE_GONE)
                    return@collect
                }
                try {
                    handler.selectDevice(device)
                    host.onRouteConfirmed(handler.selectedAudioDevice ?: device)
                } catch (e: Exception) {
                    host.onRouteFailed(device, AudioRouteFailure.ERROR)
                }
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }
}
