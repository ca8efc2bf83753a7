package com.jalnoria.android.base.utils.pane

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Detail-stack aware keyboard lifecycle for fragments that own an input field.
 *
 * - [showOnFirstOpen] / [focus]: [focus] runs once on the first resume of the view, unless
 *   [savedInstanceState] is present (a recreated page does not pop the keyboard again).
 * - Back owner: while the detail back owner is started, SOFT_INPUT_ADJUST_RESIZE is leased for
 *   this page; it is released on stop and destroy.
 * - Hiding: only on stop, and only when something actually holds focus.
 *
 * Outside a detail stack (no DetailStackHost ancestor) this is a no-op.
 */
fun Fragment.detailKeyboard(
    showOnFirstOpen: Boolean,
    focus: () -> Unit,
    savedInstanceState: Bundle?,
) {
    // Returns before any observer is registered, so outside a detail stack the activity's
    // soft-input mode is never touched here.
    if (!isInDetailStack()) return
    val activity = requireActivity()

    // False when the page is recreated from saved state, so focus() is not repeated after
    // recreation.
    var shouldShowOnFirstResume = showOnFirstOpen && savedInstanceState == null
    viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event != Lifecycle.Event.ON_RESUME || !shouldShowOnFirstResume) {
            return@LifecycleEventObserver
        }
        // Cleared before focus() runs, so the keyboard is requested at most once per call,
        // whatever later resumes follow.
        shouldShowOnFirstResume = false
        focus()
    })

    detailBackOwner().lifecycle.addObserver(LifecycleEventObserver { _, event ->
        when (event) {
            // The lease is keyed by this fragment, so each page acquires and releases only its own
            // lease.
            Lifecycle.Event.ON_START -> SoftInputModeLease.acquireResize(activity, this)
            Lifecycle.Event.ON_STOP -> {
                // The keyboard is hidden before the resize lease is released.
                hideKeyboardIfFocused()
                SoftInputModeLease.release(activity, this)
            }
            // Release runs again on destroy, so release must tolerate a lease already released on
            // stop.
            Lifecycle.Event.ON_DESTROY -> SoftInputModeLease.release(activity, this)
            else -> Unit
        }
    })
}

/** Explicitly hide this fragment's keyboard before its view is detached (Compose exit paths). */
fun Fragment.hideDetailKeyboardBeforeLeaving() {
    if (!isInDetailStack()) return
    hideKeyboardIfFocused()
}

private fun Fragment.hideKeyboardIfFocused() {
    // Returns when there is no view or nothing in it has focus, so no hide request is sent.
    val focused = view?.findFocus() ?: return
    val imm = focused.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(focused.windowToken, 0)
}
