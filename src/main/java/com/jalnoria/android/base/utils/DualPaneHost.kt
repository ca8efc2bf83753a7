package com.jalnoria.android.base.utils

import android.view.View
import androidx.lifecycle.LifecycleOwner

/** A home screen that lays its tab bar over the list pane. */
interface DualPaneHost {
    /** The height of the home tab bar over the list pane, in pixels. */
    val homeTabBarHeightPx: Int
}

/**
 * Pads the bottom of a home tab's list so its last rows scroll clear of the home tab bar and of
 * the [extraPx] a collapsing header takes; the list draws under the padding.
 */
fun padBottomForHomeTabBar(view: View, owner: LifecycleOwner, host: DualPaneHost?, extraPx: Int) {
    (view as? android.view.ViewGroup)?.clipToPadding = false
    view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, (host?.homeTabBarHeightPx ?: 0) + extraPx)
}
