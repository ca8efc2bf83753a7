// LiveKit replacement (stubs/): the camera provider registry (the camera itself is a device stand-in).
package io.livekit.android.room.track.video

import android.content.Context

object CameraCapturerUtils {
    interface CameraProvider {
        val cameraVersion: Int
        fun isSupported(context: Context): Boolean
    }

    private val providers = LinkedHashSet<CameraProvider>()

    @Synchronized fun registerCameraProvider(provider: CameraProvider) {
        providers += provider
    }

    @Synchronized fun unregisterCameraProvider(provider: CameraProvider) {
        providers -= provider
    }

    @Synchronized fun registeredProviders(): List<CameraProvider> = providers.toList()
}
