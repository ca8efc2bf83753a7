/*
 * Builds a release lambda whose calls share one flag, so later or concurrent calls after the first
 * do nothing.
 */
package com.jalnoria.android.chat.ui

import java.util.concurrent.atomic.AtomicBoolean

// Releases the owned file at most once.
private fun releaseOwnedFile(
    onFileReleased: () -> Unit,
    released: AtomicBoolean,
) {
    if (released.compareAndSet(false, true)) {
        onFileReleased()
    }
}

private fun showChatSelectAndSendDialogRelease(
    onFileReleased: () -> Unit,
    released: AtomicBoolean,
) = { releaseOwnedFile(onFileReleased, released) }
