package com.jalnoria.android.base.utils.pane

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Mirrors [running] into [wait] while the detail back owner is started; dismisses [wait]
 * when collection stops and the activity is still started.
 */
fun Fragment.waitWhileVisibleTop(running: Flow<Boolean>, wait: PageWait) {
    val owner = detailBackOwner()
    // Captured up front because requireActivity throws once detached, and the finally below can
    // run after detachment.
    val activity = requireActivity()
    viewLifecycleOwner.lifecycleScope.launch {
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            try {
                running.distinctUntilChanged().collect { wait.update(it) }
            } finally {
                // Dismiss only when the owner stopped but the activity stays started; if the whole
                // activity stopped, the wait is left shown.
                if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    wait.dismiss()
                }
            }
        }
    }
}
