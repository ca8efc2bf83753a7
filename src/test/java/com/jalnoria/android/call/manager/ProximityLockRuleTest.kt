/*
 * Checks shouldHoldProximityLock on AudioRouteSnapshot values built from an earpiece and a
 * speakerphone. The lock is held only when the confirmed route is the earpiece with both camera
 * and screen sharing off. It is not held when the earpiece route is in the Failed state.
 */
package com.jalnoria.android.call.manager

import com.twilio.audioswitch.AudioDevice
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ProximityLockRuleTest {
    private val earpiece = AudioDevice.Earpiece()
    private val speaker = AudioDevice.Speakerphone()

    @Test
    fun holdsOnlyForEarpieceWithoutVideo() {
        val onEarpiece = AudioRouteSnapshot(listOf(earpiece, speaker), confirmed = earpiece)
        assertTrue(shouldHoldProximityLock(onEarpiece, cameraEnabled = false, screenSharing = false))
        assertFalse(shouldHoldProximityLock(onEarpiece, cameraEnabled = true, screenSharing = false))
        assertFalse(shouldHoldProximityLock(onEarpiece, cameraEnabled = false, screenSharing = true))
        // Same devices with the speaker confirmed, so the lock is not held even with video off.
        assertFalse(shouldHoldProximityLock(AudioRouteSnapshot(listOf(earpiece, speaker), confirmed = speaker), false, false))
    }

    @Test
    fun aFailedEarpieceRouteFallsBackToAnotherKind() {
        val failed = AudioRouteSnapshot(listOf(earpiece, speaker), state = AudioRouteState.Failed(earpiece))
        assertFalse(shouldHoldProximityLock(failed, cameraEnabled = false, screenSharing = false))
    }
}
