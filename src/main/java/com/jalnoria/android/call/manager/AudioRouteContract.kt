package com.jalnoria.android.call.manager

import com.twilio.audioswitch.AudioDevice

/**
 * Exhaustive over the AudioDevice subtypes, so there is no else branch.
 */
internal val AudioDevice.kind: AudioDeviceKind
    get() = when (this) {
        is AudioDevice.Earpiece -> AudioDeviceKind.EARPIECE
        is AudioDevice.Speakerphone -> AudioDeviceKind.SPEAKERPHONE
        is AudioDevice.WiredHeadset -> AudioDeviceKind.WIRED_HEADSET
        is AudioDevice.BluetoothHeadset -> AudioDeviceKind.BLUETOOTH_HEADSET
    }

internal val com.jalnoria.android.call.manager.AudioRouteState.logName: String
    get() = when (this) {
        com.jalnoria.android.call.manager.AudioRouteState.Idle -> "Idle"
        is com.jalnoria.android.call.manager.AudioRouteState.Applying -> "Applying"
        is com.jalnoria.android.call.manager.AudioRouteState.Confirmed -> "Confirmed"
        is com.jalnoria.android.call.manager.AudioRouteState.Failed -> "Failed"
    }

/**
 * The route the app should display as chosen.
 *
 * An explicit confirmation wins. Otherwise the first available device whose
 * kind differs from the failed device's kind is used.
 */
internal val AudioRouteSnapshot.settledRoute: AudioDevice?
    get() {
        // A confirmed device wins even if it no longer appears in availableDevices.
        confirmed?.let { return it }
        // Null when the state is not Failed or has no device, so then no kind is excluded.
        val lostKind = (state as? AudioRouteState.Failed)?.device?.kind
        // Null on an empty list, or when every device has the failed kind.
        return availableDevices.firstOrNull { it.kind != lostKind }
    }

/**
 * User-initiated application still awaiting settlement.
 *
 * Bluetooth is excluded, and a device of the selected kind must still be
 * available.
 */
internal val AudioRouteSnapshot.userPendingRoute: AudioDevice?
    get() {
        val applying = state as? AudioRouteState.Applying ?: return null
        if (applying.origin != RouteOrigin.USER) return null
        // An Applying state without a device gives null, not the confirmed route.
        val selected = applying.device ?: return null
        return selected.takeIf {
            // Compared by kind, since different instances can share one kind.
            it.kind != AudioDeviceKind.BLUETOOTH_HEADSET &&
                availableDevices.any { present -> present.kind == selected.kind }
        }
    }

/**
 * The route being targeted: the applying device if there is one, otherwise
 * the confirmed route.
 */
internal val AudioRouteSnapshot.targetedRoute: AudioDevice?
    get() = (state as? AudioRouteState.Applying)?.device ?: confirmed
