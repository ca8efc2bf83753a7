package com.jalnoria.android.call.manager

/**
 * Stable identity of an [AudioDevice], independent of the underlying
 * instance: different `AudioDevice.BluetoothHeadset` instances all
 * collapse to the same `AudioDeviceKind.BLUETOOTH_HEADSET`.
 */
enum class AudioDeviceKind {
    /**
     * A new constant is never produced until AudioDevice.kind maps to it.
     */
    EARPIECE, SPEAKERPHONE, WIRED_HEADSET, BLUETOOTH_HEADSET
}
