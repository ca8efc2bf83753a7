@file:JvmName("ProximityScreenOffControllerKt")

package com.jalnoria.android.call.manager

fun shouldHoldProximityLock(
    route: AudioRouteSnapshot,
    cameraEnabled: Boolean,
    screenSharing: Boolean,
): Boolean {
    // Camera or screen sharing never holds the lock, whatever the route.
    if (cameraEnabled || screenSharing) return false
    // A null settled route gives false.
    return route.settledRoute?.kind == AudioDeviceKind.EARPIECE
}
