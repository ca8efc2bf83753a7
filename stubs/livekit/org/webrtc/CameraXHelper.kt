// WebRTC/CameraX replacement (stubs/): creates the camera provider. The camera is a device: this provider
// reports support only where the system declares a camera, and captures plain stand-in frames.
package livekit.org.webrtc

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.LifecycleOwner
import io.livekit.android.room.track.video.CameraCapturerUtils

object CameraXHelper {
    fun createCameraProvider(lifecycleOwner: LifecycleOwner): CameraCapturerUtils.CameraProvider =
        object : CameraCapturerUtils.CameraProvider {
            override val cameraVersion: Int = 3
            override fun isSupported(context: Context): Boolean =
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        }
}
