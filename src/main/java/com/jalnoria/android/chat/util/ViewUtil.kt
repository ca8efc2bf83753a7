package com.jalnoria.android.chat.util

import android.view.View
import android.view.inputmethod.InputMethodManager

object ViewUtil {
    /** Focuses [view] and opens the soft keyboard on it. */
    fun focusAndShowKeyboard(view: View) {
        view.requestFocus()
        ServiceUtil.getInputMethodManager(view.context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
