package com.jalnoria.android.base.utils

import android.content.pm.ActivityInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rule BaseActivity's orientation lock rests on: which short side counts, and where portrait ends. */
@RunWith(RobolectricTestRunner::class)
class OrientationPolicyTest {
    @Test
    fun staleWindowReadingDefersToThePanel() {
        // Just unfolded: the window still reads the large panel while the phone panel is active.
        assertEquals(411, OrientationPolicy.resolveShortSideDp(modeDp = 411, boundsDp = 411, windowDp = 600))
        // Unknown mode falls back to the larger of bounds and window.
        assertEquals(411, OrientationPolicy.resolveShortSideDp(modeDp = 0, boundsDp = 411, windowDp = 400))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, OrientationPolicy.targetForDisplayShortSide(599))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, OrientationPolicy.targetForDisplayShortSide(600))
    }
}
