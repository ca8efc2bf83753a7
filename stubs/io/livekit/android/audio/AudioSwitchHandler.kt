// LiveKit replacement (stubs/): audio routing, handed on to Twilio's AudioSwitch (served package).
package io.livekit.android.audio

import android.content.Context
import com.twilio.audioswitch.AudioDevice
import com.twilio.audioswitch.AudioSwitch

class AudioSwitchHandler(private val context: Context) {
    private var audioSwitch: AudioSwitch? = null

    /** Called with the available devices and the selected one whenever either changes. */
    var audioDeviceChangeListener: ((List<AudioDevice>, AudioDevice?) -> Unit)? = null
    var preferredDeviceList: List<Class<out AudioDevice>>? = null

    val availableAudioDevices: List<AudioDevice> get() = audioSwitch?.availableAudioDevices.orEmpty()
    val selectedAudioDevice: AudioDevice? get() = audioSwitch?.selectedAudioDevice

    /**
     * Works at once on the calling thread; LiveKit's handler instead posts start, stop and device
     * selection to a main-looper handler.
     */
    fun start() {
        if (audioSwitch != null) return
        val preferred = preferredDeviceList
        audioSwitch = (if (preferred != null) AudioSwitch(context, preferredDeviceList = preferred) else AudioSwitch(context)).also { switch ->
            switch.start { devices, selected -> audioDeviceChangeListener?.invoke(devices, selected) }
            switch.activate()
        }
    }

    fun stop() {
        audioSwitch?.stop()
        audioSwitch = null
    }

    fun selectDevice(device: AudioDevice?) {
        audioSwitch?.selectDevice(device)
    }
}
