package com.jalnoria.android.base.widget

import android.app.Activity
import android.view.Gravity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.WeakHashMap

/**
 * Anchors a centered dialog window vertically on a screen Y coordinate instead of dead-centering it.
 * The centre is kept per host [Activity] in a weak map; with no entry the dialog stays centered.
 * A `null` [centerYPx] removes the entry.
 */
object DialogAnchor {
    private val centres = MutableStateFlow<Map<Activity, Int>>(emptyMap())

    fun set(activity: Activity, centerYPx: Int?) {
        // A new map instance is emitted each time, and weak keys let destroyed Activities drop out
        // without a call with null.
        centres.value = WeakHashMap(centres.value).also { w ->
            if (centerYPx != null) w[activity] = centerYPx else w.remove(activity)
        }
    }

    /** Applies the anchored centre of the host Activity to the enclosing dialog window. */
    @Composable
    internal fun Effect() {
        val view = LocalView.current
        val context = LocalContext.current
        val activity = context.getSafeActivity() // null when the Activity is finishing or destroyed
        val centreMap by centres.collectAsState()
        val centreY: Int? = if (activity != null) centreMap[activity] else null
        // Re-applies only when this Activity's centre changes.
        LaunchedEffect(centreY) {
            // Does nothing when the content is not hosted in a dialog window.
            val window = (view.parent as? DialogWindowProvider)?.window ?: return@LaunchedEffect
            // Before the host is laid out the height is 0, which keeps the dialog dead-centred.
            val h = activity?.window?.decorView?.height ?: 0
            window.attributes = window.attributes.apply {
                gravity = Gravity.CENTER
                // `y + h/2 == centreY` makes that screen row the vertical centre; 0 = dead-centre.
                y = if (centreY != null && h > 0) centreY - h / 2 else 0
            }
        }
    }

}
