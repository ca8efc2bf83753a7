/*
 * Runs the supplied dismiss callback immediately and does nothing else.
 */
package com.jalnoria.android.chat.ui

internal fun dismissSendJob(onDismiss: () -> Unit) {
    onDismiss()
}
