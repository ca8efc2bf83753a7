/*
 * Keeps a proximity screen-off wake lock in step with a Boolean flow and decides from call state
 * whether that flow should be true. start launches one coroutine in the given scope, creates the
 * lock on the IO dispatcher and then acquires or releases it, starting or stopping
 * ProximityDiagnostics alongside, for each distinct value. When that coroutine is cancelled by
 * release or a later start, its finally block releases the lock. shouldHoldProximityLock returns
 * true only for a settled earpiece route with camera and screen sharing both off.
 */
package com.jalnoria.android.call.manager

import android.content.Context
import android.os.PowerManager

import com.jalnoria.android.base.log.lumberjack.L

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Holds a proximity screen-off wake lock while [shouldHold] emits true, so the
 * display turns off while the device is held close to the user.
 *
 * The lock uses [PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK] where the
 * hardware supports it. It is non-reference-counted and only toggled on
 * distinct changes of [shouldHold].
 */
class ProximityScreenOffController(
    context: Context,
    private val scope: CoroutineScope,
    private val shouldHold: Flow<Boolean>,
    internal val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    private companion object {
        const val WAKE_LOCK_TAG = "quicall:call-proximity"
    }

    private val appContext = context.applicationContext
    /**
     * The one running collector; start cancels any earlier one first, so two coroutines never
     * toggle the same lock.
     */
    private var job: Job? = null

    fun start() {
        job?.cancel()
        job = scope.launch {
            // A null lock ends the coroutine at once, so shouldHold is never collected and the
            // finally block never runs.
            val wakeLock = withContext(ioDispatcher) { createLock() } ?: return@launch
            val diagnostics = ProximityDiagnostics(appContext)
            try {
                // Repeated equal values are dropped, so true, true, false gives one acquire and
                // one release.
                shouldHold.distinctUntilChanged().collect { hold ->
                    withContext(ioDispatcher) {
                        if (hold) {
                            acquire(wakeLock)
                            diagnostics.start()
                        } else {
                            release(wakeLock)
                            diagnostics.stop()
                        }
                    }
                }
            } finally {
                // The coroutine is already cancelled when this runs, so without NonCancellable
                // this withContext would throw at once and leave the lock held.
                withContext(NonCancellable + ioDispatcher) {
                    release(wakeLock)
                    diagnostics.stop()
                }
            }
        }
    }

    /**
     * cancel does not wait, so the lock may still be held for a short time after this returns.
     */
    fun release() {
        job?.cancel()
        job = null
    }

    private fun createLock(): PowerManager.WakeLock? {
        val powerManager = appContext.getSystemService(Context.POWER_SERVICE) as? PowerManager
        if (powerManager == null) {
            L.w { "[Call] ProximityScreenOff: PowerManager unavailable" }
            return null
        }
        val level = PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK
        return try {
            if (!powerManager.isWakeLockLevelSupported(level)) {
                L.i { "[Call] ProximityScreenOff: proximity wake lock not supported on this device" }
                null
            } else {
                powerManager.newWakeLock(level, WAKE_LOCK_TAG).apply {
                    // Without reference counting, one release undoes the lock however many
                    // acquires came before it.
                    setReferenceCounted(false)
                }.also {
                    L.i { "[Call] ProximityScreenOff: proximity wake lock created" }
                }
            }
        } catch (e: Exception) {
            L.e { "[Call] ProximityScreenOff: creating wake lock failed: ${e.stackTraceToString()}" }
            null
        }
    }

    private fun acquire(wakeLock: PowerManager.WakeLock) {
        // Returns early when already held, so acquiring twice has no effect.
        if (wakeLock.isHeld) return
        try {
            wakeLock.acquire()
            L.i { "[Call] ProximityScreenOff: lock acquired" }
        } catch (e: Exception) {
            L.e { "[Call] ProximityScreenOff: acquire failed: ${e.stackTraceToString()}" }
        }
    }

    private fun release(wakeLock: PowerManager.WakeLock) {
        // Returns early when not held, so the finally block after a false emission does not
        // release a second time.
        if (!wakeLock.isHeld) return
        try {
            // Keep the screen off until the proximity sensor no longer reports an object.
            wakeLock.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY)
            L.i { "[Call] ProximityScreenOff: lock released (wait for no proximity)" }
        } catch (e: Exception) {
            L.e { "[Call] ProximityScreenOff: release failed: ${e.stackTraceToString()}" }
        }
    }
}

fun shouldHoldProximityLock(
    route: AudioRouteSnapshot,
    cameraEnabled: Boolean,
    screenSharing: Boolean,
): Boolean {
    // Earpiece with camera on gives false; earpiece with both flags off gives true; a null
    // settledRoute gives false.
    if (cameraEnabled || screenSharing) return false
    return route.settledRoute?.kind == AudioDeviceKind.EARPIECE
}
