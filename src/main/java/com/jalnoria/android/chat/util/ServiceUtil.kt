/*
 * Gets the input method manager from a context and fails with an IllegalArgumentException when the
 * context is null.
 */
package com.jalnoria.android.chat.util

import android.content.Context
import android.view.inputmethod.InputMethodManager

/** System services the chat screens ask for. */
object ServiceUtil {
    fun getInputMethodManager(context: Context?): InputMethodManager =
        requireNotNull(context) { "no context for the input method manager" }.getSystemService(InputMethodManager::class.java)
}
