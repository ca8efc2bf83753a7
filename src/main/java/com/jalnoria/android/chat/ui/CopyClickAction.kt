package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.utils.application
import com.jalnoria.android.chat.util.Util

/**
 * Copies the already-formatted content string to the clipboard.
 */
class CopyClickAction(private val formatted: String) {

    /**
     * Uses the application context, so no Activity is held.
     */
    fun execute() {
        Util.copyToClipboard(application, formatted)
    }
}
