/*
 * Launches in the fragment's lifecycle scope, waits 100 ms, then makes the input focusable and
 * shows the keyboard. It does nothing if by then the fragment is detached or has no view.
 */
package com.jalnoria.android.chat.ui

import androidx.lifecycle.lifecycleScope

import com.jalnoria.android.chat.util.ViewUtil

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// ━━━ Focus & keyboard ━━━

private fun ChatMessageInputFragment.focusInputEdit() {
    lifecycleScope.launch {
        delay(100L)
        if (!isAdded || view == null) return@launch
        val editText = binding.edittextInput
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        ViewUtil.focusAndShowKeyboard(binding.edittextInput)
    }
}
