package com.jalnoria.android.base.utils.pane

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.jalnoria.android.base.widget.ComposeDialog

/**
 * Calls [dismiss] whenever this fragment's detail back owner stops, i.e. when the page is no
 * longer the visible top page. Outside a detail stack this is a no-op.
 *
 * [dismiss] may be called more than once and should be idempotent.
 */
fun Fragment.dismissWhenLeavingVisibleTop(dismiss: () -> Unit) {
    // Outside a detail stack no observer is added, so dismiss is never called.
    if (!isInDetailStack()) return
    // The observer is never removed, so dismiss runs on every stop for the owner's lifetime.
    detailBackOwner().lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_STOP) dismiss()
    })
}

/**
 * Dismisses [dialog] when this fragment's view (or the fragment itself, before a view exists) is
 * destroyed. If nothing can be observed anymore, the dialog is dismissed right away.
 */
fun <T : ComposeDialog> Fragment.dismissWithView(dialog: T?): T? {
    dialog ?: return null
    val ownerNow = viewLifecycleOwnerLiveData.value
    // Before onCreateView, viewLifecycleOwnerLiveData is null; this fragment is then observed instead.
    val observeOwner = ownerNow ?: this
    // With no view and the fragment not added, nothing is observed, and the dialog is dismissed at
    // once.
    val canObserve = ownerNow != null || isAdded
    if (!canObserve || observeOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
        if (dialog.isShowing) dialog.dismiss()
        // The dialog is still returned after dismissal, so a non-null input always gives a
        // non-null result.
        return dialog
    }
    observeOwner.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Removed before dismissing, so this observer acts only once.
                source.lifecycle.removeObserver(this)
                if (dialog.isShowing) dialog.dismiss()
            }
        }
    })
    return dialog
}
