package com.jalnoria.android.base.utils.pane

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.jalnoria.android.base.widget.ComposeDialogManager

/**
 * Holds one blocking wait for a page while [update] reports its operation running, and
 * releases it when the operation stops.
 *
 * The wait is bound to the page's view lifecycle (or to the page itself when it has no view)
 * and is released when that lifecycle is destroyed. A held token whose wait is no longer
 * showing is dropped and shown again.
 */
class PageWait(private val page: Fragment) {

    private var token = 0
    private var boundTo: LifecycleOwner? = null

    /** Releases the wait when the bound lifecycle is destroyed. */
    private val releaseOnDestroy = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) dismiss()
    }

    val held: Boolean get() = token != 0

    fun show(message: String = "") {
        if (held) {
            if (ComposeDialogManager.isWaitShowing(token)) return
            // The wait is gone; don't trust the stale token.
            dismiss()
        }
        // No activity, nothing to block.
        val activity = page.activity ?: return
        // Bind to the view when there is one, otherwise to the page itself.
        val owner = page.viewLifecycleOwnerLiveData.value ?: page
        // A destroyed lifecycle is never a thing to bind a wait to.
        if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) return
        // A zero token leaves the page not held, so no lifecycle observer is added for it.
        token = ComposeDialogManager.showWait(activity, message)
        if (held) {
            owner.lifecycle.addObserver(releaseOnDestroy)
            boundTo = owner
        }
    }

    fun dismiss() {
        // The observer is removed before the held check, so a binding never outlives the token it
        // was added for.
        boundTo?.let { it.lifecycle.removeObserver(releaseOnDestroy) }
        boundTo = null
        if (!held) return
        ComposeDialogManager.dismissWait(token)
        token = 0
    }

    /**
     * While the wait is still showing, repeated running reports do nothing, so waits never stack
     * for one page.
     */
    fun update(running: Boolean) = if (running) show() else dismiss()
}
