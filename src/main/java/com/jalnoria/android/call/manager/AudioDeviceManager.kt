/*
 * Tracks the call's audio routes in one snapshot flow. AudioSwitch reports available devices
 * through its listener. select and setSpeakerOn record a request in the Applying state. A route
 * applier reports back through onRouteConfirmed or onRouteFailed. The confirmed device and the
 * state move only through these updates.
 */
package com.jalnoria.android.call.manager

import android.content.Context
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.base.user.UserManager
import com.twilio.audioswitch.AudioDevice
import io.livekit.android.audio.AudioSwitchHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * The call's audio devices: what is available, what the user asked for and what the route applier
 * confirmed. A group call prefers the speakerphone, a 1:1 call the earpiece, headsets first.
 */
class AudioDeviceManager(
    context: Context,
    callType: String,
    @Suppress("unused") private val userManager: UserManager,
) : AudioRouteHost {
    val audioHandler = AudioSwitchHandler(context).apply {
        // Order sets AudioSwitch's preference: Bluetooth headset, then wired headset, then
        // earpiece before speaker for 1:1, speaker before earpiece otherwise.
        preferredDeviceList = listOf(AudioDevice.BluetoothHeadset::class.java, AudioDevice.WiredHeadset::class.java) +
            if (callType == CallType.ONE_ON_ONE.type) listOf(AudioDevice.Earpiece::class.java, AudioDevice.Speakerphone::class.java)
            else listOf(AudioDevice.Speakerphone::class.java, AudioDevice.Earpiece::class.java)
        // Every device-list change from AudioSwitch is folded into the snapshot.
        audioDeviceChangeListener = { devices, selected -> onDevicesChanged(devices, selected) }
    }

    private val snapshot = MutableStateFlow(AudioRouteSnapshot())
    override val routeSnapshot: StateFlow<AudioRouteSnapshot> = snapshot.asStateFlow()
    /**
     * Emits only when the state is Applying, which is when a route waits to be applied.
     */
    override val pendingRoute: Flow<AudioRouteState.Applying> = snapshot.map { it.state }.filterIsInstance()

    /** Whether the settled route is the speakerphone. */
    val isSpeakerOn: Boolean get() = snapshot.value.settledRoute?.kind == AudioDeviceKind.SPEAKERPHONE

    /** Asks for [device] as the route; the applier settles it. */
    fun select(device: AudioDevice?, origin: RouteOrigin = RouteOrigin.USER) =
        snapshot.update { it.copy(requested = device, state = AudioRouteState.Applying(device, origin)) }

    /** Switches between the speakerphone and the best other device. */
    fun setSpeakerOn(on: Boolean) {
        val devices = snapshot.value.availableDevices
        // With no matching device, null is requested; for "off", the first non-speaker device is
        // chosen in list order.
        select(if (on) devices.firstOrNull { it.kind == AudioDeviceKind.SPEAKERPHONE } else devices.firstOrNull { it.kind != AudioDeviceKind.SPEAKERPHONE })
    }

    /**
     * If the confirmed device's kind disappears, the route fails and falls back to AudioSwitch's
     * selection. Example: confirmed Bluetooth, headset unplugged, devices [Earpiece,
     * Speakerphone], selected Earpiece, so confirmed becomes Earpiece and the state is
     * Failed(Bluetooth).
     */
    internal fun onDevicesChanged(devices: List<AudioDevice>, selected: AudioDevice?) = snapshot.update { old ->
        val lost = old.confirmed?.takeIf { c -> devices.none { it.kind == c.kind } }
        old.copy(
            availableDevices = devices,
            confirmed = if (lost != null) selected else old.confirmed ?: selected,
            state = if (lost != null) AudioRouteState.Failed(lost) else old.state,
        )
    }

    /**
     * Each confirmation bumps the counter, so repeated confirmations of one device still change
     * the snapshot.
     */
    override fun onRouteConfirmed(device: AudioDevice) = snapshot.update {
        it.copy(confirmed = device, state = AudioRouteState.Confirmed(device), confirmations = it.confirmations + 1)
    }

    /**
     * The confirmed device stays as it was, and the cause is not kept.
     */
    override fun onRouteFailed(device: AudioDevice, cause: AudioRouteFailure) =
        snapshot.update { it.copy(state = AudioRouteState.Failed(device)) }
}
