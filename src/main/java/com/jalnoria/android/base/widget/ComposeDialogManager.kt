/*
 * Shows Compose dialogs by creating a ComposeView, mounting it on the activity's content through
 * ComposeActivityMount, and returning a ComposeDialog handle. For message dialogs, confirm, cancel
 * and outside taps go to a MessageDialogCloser, which is given the unmount step and the caller's
 * callbacks. The returned handle reads its closed state from that closer and delegates dismiss to
 * it. Bottom sheets track closing with a local flag instead. Wait dialogs are only forwarded to
 * WaitDialogSlot.
 */
package com.jalnoria.android.base.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import com.jalnoria.android.base.ui.compose.JalnoriaModalBottomSheet

/**
 * Shows Compose dialogs over any activity: message dialogs, bottom sheets and the shared wait
 * dialog ([WaitDialogSlot]). Each show returns null when [Context] leads to no live activity.
 */
object ComposeDialogManager {

    fun showMessageDialog(
        context: Context,
        title: String = "",
        message: String = "",
        confirmText: String = "",
        cancelText: String = "",
        showCancel: Boolean = true,
        cancelable: Boolean = true,
        autoDismiss: Boolean = true,
        showOverlayBackground: Boolean = true,
        confirmButtonColor: Color? = null,
        cancelButtonColor: Color? = null,
        onConfirm: () -> Unit = {},
        onCancel: () -> Unit = {},
        onDismiss: () -> Unit = {},
        onCloseRequested: ((DialogCloseReason) -> Unit)? = null,
    ): ComposeDialog? {
        // When getSafeActivity yields null, nothing is created or mounted.
        val activity = context.getSafeActivity() ?: return null
        val view = ComposeView(activity)
        // MessageDialog reads this flag. The unmount step sets it to false before the view is
        // detached.
        val visible = mutableStateOf(true)
        // The closer owns the dialog's closing. Every action below and the handle's dismiss go
        // through it, so closing logic belongs there, not in the composable.
        val closer = MessageDialogCloser(
            unmount = {
                visible.value = false
                ComposeActivityMount.unmount(activity, view)
            },
            onDismiss = onDismiss,
            onClosed = onCloseRequested,
        )
        view.setContent {
            DialogTheme {
                // autoDismiss is handed to the closer with each button action rather than to the
                // dialog. cancelable goes both to the dialog and to the closer's outside-tap
                // handling.
                MessageDialog(
                    isVisible = visible.value,
                    title = title,
                    message = message,
                    confirmText = confirmText,
                    cancelText = cancelText,
                    showCancel = showCancel,
                    cancelable = cancelable,
                    confirmButtonColor = confirmButtonColor,
                    cancelButtonColor = cancelButtonColor,
                    showOverlayBackground = showOverlayBackground,
                    onConfirm = { closer.confirm(autoDismiss, onConfirm) },
                    onCancel = { closer.cancel(autoDismiss, onCancel) },
                    onDismiss = { closer.outside(cancelable) },
                )
            }
        }
        // Mounting comes after setContent because a ComposeView starts composing only once it is
        // attached.
        ComposeActivityMount.mount(activity, view)
        return object : ComposeDialog {
            override val isShowing: Boolean get() = !closer.isClosed
            override fun dismiss() = closer.dismiss()
        }
    }

    /** A bottom sheet around [content]; it closes by [ComposeDialog.dismiss] or a tap outside. */
    @OptIn(ExperimentalMaterial3Api::class)
    fun showBottomDialog(
        context: Context,
        onDismiss: () -> Unit = {},
        content: @Composable ColumnScope.() -> Unit,
    ): ComposeDialog? {
        val activity = context.getSafeActivity() ?: return null
        val view = ComposeView(activity)
        // This flag makes unmount and onDismiss run at most once. That holds whether dismiss comes
        // from the caller or from the sheet's own request.
        var closed = false
        val dialog = object : ComposeDialog {
            override val isShowing: Boolean get() = !closed
            override fun dismiss() {
                if (closed) return
                closed = true
                ComposeActivityMount.unmount(activity, view)
                onDismiss()
            }
        }
        view.setContent {
            DialogTheme {
                // The sheet's dismiss requests take the same guarded path as a caller's dismiss.
                JalnoriaModalBottomSheet(onDismissRequest = dialog::dismiss, content = content)
            }
        }
        ComposeActivityMount.mount(activity, view)
        return dialog
    }

    /** A bottom sheet showing the layout [layoutResID]; [onInit] binds its views once inflated. */
    fun showBottomDialog(
        context: Context,
        @LayoutRes layoutResID: Int,
        onDismiss: () -> Unit = {},
        onInit: (View) -> Unit = {},
    ): ComposeDialog? = showBottomDialog(context, onDismiss) {
        // The layout is inflated with no parent, so layout params on its root element are not
        // applied. onInit runs on the freshly inflated view each time the factory runs.
        AndroidView(factory = { LayoutInflater.from(it).inflate(layoutResID, null, false).also(onInit) })
    }

    /** @return the claim token, [WaitDialogSlot.NO_CLAIM] when nothing could be shown. */
    fun showWait(context: Context, message: String = ""): Int = WaitDialogSlot.showWait(context, message)

    /**
     * Pass the token returned by showWait.
     */
    fun dismissWait(token: Int) = WaitDialogSlot.dismissWait(token)

    /** Closes the wait dialog whoever holds it. */
    fun dismissWait() = WaitDialogSlot.dismissWait()

    fun isWaitShowing(token: Int): Boolean = WaitDialogSlot.isWaitShowing(token)
}
