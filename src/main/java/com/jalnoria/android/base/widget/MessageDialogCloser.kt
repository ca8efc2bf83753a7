/*
 * Runs each close path of a message dialog once. confirm and cancel call their callback and close
 * only when autoDismiss is set, and outside closes only when cancelable. close unmounts and
 * reports the reason at most once, and notifyDismiss fires onDismiss at most once.
 */
package com.jalnoria.android.base.widget

internal class MessageDialogCloser(
    private val unmount: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onClosed: ((DialogCloseReason) -> Unit)?
) {
    private var closed = false
    private var dismissNotified = false

    val isClosed: Boolean get() = closed

    fun confirm(autoDismiss: Boolean, onConfirm: () -> Unit) {
        // Once closed, further confirm taps run nothing, so onConfirm cannot fire after the dialog
        // is gone.
        if (closed) return
        onConfirm()
        if (autoDismiss) {
            close(DialogCloseReason.CONFIRM)
        }
    }

    fun cancel(autoDismiss: Boolean, onCancel: () -> Unit) {
        if (closed) return
        onCancel()
        if (autoDismiss) {
            close(DialogCloseReason.CANCEL)
        }
    }

    fun outside(cancelable: Boolean) {
        if (!cancelable || closed) return
        notifyDismiss()
        close(DialogCloseReason.OUTSIDE)
    }

    fun dismiss() {
        // Only close checks closed, so dismiss still fires onDismiss after a confirm or cancel has
        // already closed the dialog.
        close(DialogCloseReason.PROGRAMMATIC)
        notifyDismiss()
    }

    private fun notifyDismiss() {
        if (dismissNotified) return
        dismissNotified = true
        onDismiss()
    }

    private fun close(reason: DialogCloseReason) {
        if (closed) return
        closed = true
        unmount()
        onClosed?.invoke(reason)
    }
}
