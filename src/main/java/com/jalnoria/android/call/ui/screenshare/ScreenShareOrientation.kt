/*
 * Chooses the activity orientation while a screen is being shared. It measures the display's short
 * side. When the policy maps that to target 1 and the fold is not half open, it locks sensor
 * landscape and returns null. Otherwise it defers to OrientationPolicy.applyTo and returns its
 * result.
 */
package com.jalnoria.android.call.ui.screenshare

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.Display

import androidx.core.content.ContextCompat

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.OrientationPolicy

fun applyScreenShareOrientation(
    activity: Activity,
    display: Display? = null,
    isHalfOpenFold: Boolean = false
): Int? {
    // When the caller passes no display, the activity's own display is used.
    val resolvedDisplay = display ?: ContextCompat.getDisplayOrDefault(activity)
    val size = OrientationPolicy.readShortSides(activity, resolvedDisplay)
    val target = OrientationPolicy.targetForDisplayShortSide(size.resolvedDp)
    // Small displays (policy target 1) are forced to sensor landscape while sharing, unless the fold is half open
    if (target == 1 && !isHalfOpenFold) {
        // The check skips re-requesting and re-logging when sensor landscape is already set.
        if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            L.i { "[Call] screen share orientation set sensorLandscape displaySwDp=${size.resolvedDp}" }
            try {
                // Setting requestedOrientation can throw IllegalStateException. The error is
                // logged and ignored, so sharing goes on with the current orientation.
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } catch (error: IllegalStateException) {
                L.w { "[Call] screen share orientation set skipped: ${error.message}" }
            }
        }
        return null
    }
    // This only logs the return to policy; the actual change is made by applyTo below.
    if (isHalfOpenFold && activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
        L.i { "[Call] screen share orientation back to policy: fold half open displaySwDp=${size.resolvedDp}" }
    }
    // applyTo receives the caller's display argument, which may be null, and its result is
    // returned unchanged.
    return OrientationPolicy.applyTo(activity, display)
}
