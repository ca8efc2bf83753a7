package com.jalnoria.android.base.utils.pane

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Runs [action] whenever [key] is idle, including right away if it already is. Collection is
 * scoped to the view's lifecycle.
 */
fun Fragment.onOperationEnded(key: String, action: () -> Unit) {
    val running = PageOperations.running(key)
    viewLifecycleOwner.lifecycleScope.launch {
        // A StateFlow delivers its current value first, so an idle key fires action at once, then
        // again on each later return to idle.
        running.collect { if (!it) action() }
    }
}
