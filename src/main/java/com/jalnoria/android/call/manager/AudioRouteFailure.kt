package com.jalnoria.android.call.manager

/**
 * The cause passed to AudioRouteHost.onRouteFailed with the affected device.
 */
enum class AudioRouteFailure {
    /** The device is no longer available. */
    DEVICE_GONE,
    TIMEOUT,
    ERROR,
}
