/*
 * Keeps at most one Compose wait dialog on screen and shares it between callers through integer
 * claim tokens. showWait mounts a dialog on the caller's ComponentActivity, or, when that activity
 * already holds the dialog, only issues another token. dismissWait(token) takes the dialog down
 * once every token on it is released. The other dismissWait overloads, the dialog's own dismiss
 * and the owner's ON_DESTROY drop it at once. The state in current, unwatchOwner and generation is
 * shared by all callers and is not synchronized.
 */
package com.jalnoria.android.base.widget

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.jalnoria.android.base.log.lumberjack.L

object WaitDialogSlot {

    /** Returned when the host cannot mount a Compose dialog. */
    const val NO_CLAIM = 0

    /**
     * One mounted dialog: the activity it is drawn on, the handle that unmounts it, and the tokens
     * still holding it.
     */
    private class Claim(
        val owner: ComponentActivity,
        val dismiss: () -> Unit,
        val tokens: MutableSet<Int>,
    )

    private var current: Claim? = null
    private var unwatchOwner: (() -> Unit)? = null
    /**
     * Source of tokens; it is pre-incremented, so the first token is 1 and later ones keep rising,
     * apart from NO_CLAIM while positive.
     */
    private var generation: Int = 0

    /** @return claim token > 0, or [NO_CLAIM] when no Compose owner is available. */
    fun showWait(
        context: Context,
        message: String = "",
        cancelable: Boolean = false,
        layoutId: Int? = null,
        onDismiss: () -> Unit = {},
        onViewCreated: (View) -> Unit = {},
    ): Int {
        val owner = context.getSafeActivity() as? ComponentActivity
            ?: return NO_CLAIM
        val existing = current
        // Same activity: the visible dialog is reused, so the message, layout and callbacks of
        // this call are ignored; two calls in a row give tokens 1 and 2 on one dialog.
        if (existing != null && existing.owner === owner) {
            val token = ++generation
            existing.tokens.add(token)
            return token
        }
        if (existing != null) {
            L.w { "[WaitDialogSlot] showWait evicted wait dialog owner=${existing.owner.javaClass.simpleName} by=${owner.javaClass.simpleName}" }
        }
        // Clears any old claim and its destroy observer before mounting, so a dialog from another
        // activity is never left on screen.
        dismissWait()
        val dialog = showWaitDialog(
            activity = owner,
            message = message,
            cancelableTouch = cancelable,
            layoutId = layoutId,
            viewCreate = onViewCreated,
            onDismissCallback = onDismiss,
        )
        val token = ++generation
        current = Claim(
            owner = owner,
            dismiss = dialog::dismiss,
            tokens = mutableSetOf(token),
        )
        watchOwnerDestroy(owner)
        return token
    }

    fun dismissWait() {
        // Drops the whole claim whatever tokens are still held, so isWaitShowing turns false for
        // all of them.
        current?.dismiss?.invoke()
        current = null
        unwatchOwnerDestroy()
    }

    fun dismissWait(token: Int) {
        val claim = current ?: return
        // Unknown or already released tokens do nothing; with tokens 1 and 2, dismissWait(1)
        // leaves the dialog up and dismissWait(2) removes it.
        if (!claim.tokens.remove(token)) return
        if (claim.tokens.isEmpty()) {
            dismissWait()
        }
    }

    /** Whether the wait dialog is still held by this claim token. */
    fun isWaitShowing(token: Int): Boolean =
        current?.tokens?.contains(token) == true

    fun dismissWait(owner: Activity) {
        if (current?.owner === owner) {
            dismissWait()
        }
    }

    private fun watchOwnerDestroy(owner: ComponentActivity) {
        // Only one destroy observer is kept at a time; the previous one is removed first.
        unwatchOwnerDestroy()
        val lifecycle: Lifecycle = owner.lifecycle
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                dismissWait()
            }
        }
        lifecycle.addObserver(observer)
        // The closure keeps the lifecycle and observer together so unwatchOwnerDestroy can remove
        // them later.
        unwatchOwner = {
            lifecycle.removeObserver(observer)
        }
    }

    private fun unwatchOwnerDestroy() {
        unwatchOwner?.invoke()
        unwatchOwner = null
    }

    private fun showWaitDialog(
        activity: Activity,
        message: String,
        cancelableTouch: Boolean,
        layoutId: Int?,
        viewCreate: (View) -> Unit,
        onDismissCallback: () -> Unit,
    ): ComposeDialog {
        val composeView = ComposeView(activity)
        val dialog = object : ComposeDialog {
            override fun dismiss() {
                ComposeActivityMount.unmount(activity, composeView)
            }
        }
        composeView.setContent {
            DialogTheme {
                // Dismissing from inside the dialog runs the caller's callback, then clears the
                // whole slot, releasing every token even if other callers still hold one; remember
                // keeps this lambda across recompositions for the same callback.
                val dismiss = remember(onDismissCallback) {
                    {
                        onDismissCallback()
                        dismissWait()
                    }
                }
                WaitDialog(
                    true,
                    message = message,
                    cancelable = cancelableTouch,
                    layoutId = layoutId,
                    onViewCreated = viewCreate,
                    onDismiss = dismiss,
                )
            }
        }
        ComposeActivityMount.mount(activity, composeView)
        return dialog
    }
}
