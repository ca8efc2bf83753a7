package com.jalnoria.android.base.widget

import android.app.Activity
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

/**
 * Hosts a [ComposeView] that shows a dialog or sheet on top of an activity's content, so code that
 * has only an Activity can show Compose overlays.
 */
object ComposeActivityMount {
    fun mount(activity: Activity, view: ComposeView) {
        if (activity is ComponentActivity) {
            view.setViewTreeLifecycleOwner(activity)
            view.setViewTreeViewModelStoreOwner(activity)
            view.setViewTreeSavedStateRegistryOwner(activity)
        }
        activity.findViewById<ViewGroup>(android.R.id.content)?.addView(view, 0, 0)
    }

    fun unmount(activity: Activity, view: ComposeView) {
        (view.parent as? ViewGroup)?.removeView(view)
        view.disposeComposition()
    }
}
