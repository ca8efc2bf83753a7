/*
 * Starts the About screen on a 360×640 dp display, then resizes the default display to 840×900 dp
 * and back, checking requestedOrientation after each change. idle() runs the main looper so the
 * activity can react to the display change before each check.
 */
package com.jalnoria.android.base.utils

import android.content.pm.ActivityInfo
import android.view.Display
import com.jalnoria.android.setting.AboutActivity
import com.jalnoria.android.setting.idle
import com.jalnoria.android.setting.loopbackServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDisplayManager

/** A screen of the app keeps portrait on a phone-sized panel, turns freely once unfolded, and locks again when folded. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class OrientationLockTest {
    private val server = loopbackServer()

    @After fun tearDown() = server.close()

    @Test fun theOrientationFollowsTheFold() {
        // Resets unfold state that OrientationPolicy keeps outside any activity, so an earlier
        // test in the process can't leave it set.
        OrientationPolicy.clearUnfoldPending()
        val page = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.requestedOrientation)

        // The short side becomes 840 dp, at or above the 600 dp line of targetForDisplayShortSide,
        // so the lock lifts.
        ShadowDisplayManager.changeDisplay(Display.DEFAULT_DISPLAY, "w840dp-h900dp")
        idle()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, page.requestedOrientation)

        ShadowDisplayManager.changeDisplay(Display.DEFAULT_DISPLAY, "w360dp-h640dp")
        idle()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.requestedOrientation)
    }
}
