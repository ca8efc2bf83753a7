/*
 * Forwards changes of the display an activity is currently shown on, using main-thread
 * display-listener callbacks. start registers the listener and delivers an immediate snapshot;
 * stop unregisters it. Each delivered display is logged if its mode changed, handed to
 * onHostDisplayChanged, and then compared with the previous physical panel size so fold-like
 * resizes reach onPanelChanged.
 */
package com.jalnoria.android.base.utils

import android.app.Activity
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.Looper
import android.view.Display

import androidx.core.content.ContextCompat

import com.jalnoria.android.base.log.lumberjack.L

class OrientationDisplayWatcher(
    private val activity: Activity,
    private val onPanelChanged: (Activity, Display, String, String) -> Unit = FoldDiagnostics::onPanelChanged,
    private val onHostDisplayChanged: (Display) -> Unit,
) {
    /**
     * Per-watcher last panel size; null until the first delivery, so the first observation never
     * reports a change.
     */
    private var lastPanelKey: String? = null
    private val listener =
        object : DisplayManager.DisplayListener {
            override fun onDisplayAdded(displayId: Int) = Unit
            override fun onDisplayChanged(displayId: Int) = deliverIfHostDisplay(displayId)
            override fun onDisplayRemoved(displayId: Int) = Unit
        }

    fun start() {
        displayManager()?.registerDisplayListener(listener, Handler(Looper.getMainLooper()))
        // Delivers the current display at once so the callback runs without waiting for a system
        // change.
        deliverIfHostDisplay(ContextCompat.getDisplayOrDefault(activity).displayId, event = "snapshot")
    }

    private fun deliverIfHostDisplay(
        displayId: Int,
        event: String = "changed",
    ) {
        // Skips activities that are closing or in picture-in-picture, then displays other than the
        // activity's own or not switched on.
        if (activity.isFinishing || activity.isDestroyed || activity.isInPictureInPictureMode) return
        if (displayId != ContextCompat.getDisplayOrDefault(activity).displayId) return
        val display = displayManager()?.getDisplay(displayId) ?: return
        if (display.state != Display.STATE_ON) return
        logPanelIfChanged(display, event)
        onHostDisplayChanged(display)
        diagnosePanelChange(display)
    }

    // Reports a change of the physical panel size (e.g. fold/unfold) after the first observation.
    private fun diagnosePanelChange(display: Display) {
        try {
            val mode = runCatching { display.mode }.getOrNull()
            // An unreadable mode gives "nullxnull", which is still compared; 1080x2400 followed by
            // 2208x1840 reports both sizes.
            val panel = "${mode?.physicalWidth}x${mode?.physicalHeight}"
            val previous = lastPanelKey
            lastPanelKey = panel
            if (previous != null && panel != previous) {
                onPanelChanged(activity, display, previous, panel)
            }
        } catch (error: Exception) {
            val message = "[Fold] diag trigger failed cls=${activity.javaClass.simpleName} error=$error"
            L.w { message }
        }
    }

    private fun logPanelIfChanged(
        display: Display,
        event: String,
    ) {
        val mode = runCatching { display.mode }.getOrNull()
        val current = "id=${display.displayId} mode=${mode?.physicalWidth}x${mode?.physicalHeight}"
        // The key is static, so several watchers seeing the same display and mode log it once.
        if (current == lastLoggedPanel) return
        lastLoggedPanel = current
        L.i { "[Display] host panel $event $current cls=${activity.javaClass.simpleName}" }
    }

    fun stop() {
        // lastPanelKey is kept, so a later start compares against the last size seen.
        displayManager()?.unregisterDisplayListener(listener)
    }

    private fun displayManager(): DisplayManager? =
        ContextCompat.getSystemService(activity.applicationContext, DisplayManager::class.java)

    private companion object {
        // Shared by all watchers so the same panel state is logged only once.
        @Volatile
        private var lastLoggedPanel: String? = null
    }
}
