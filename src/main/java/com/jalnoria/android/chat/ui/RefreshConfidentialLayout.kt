/*
 * After a 200 ms delay, reads the input's line count and shows or hides the confidential icons and
 * the full-input button, checking first shouldHideConfidential, then the collapsed state, then the
 * normal state. It finishes by refreshing the submit button. The work is skipped if the fragment
 * has been detached by then.
 */
package com.jalnoria.android.chat.ui

import android.view.View

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private fun ChatMessageInputFragment.refreshConfidentialLayout() {
    lifecycleScope.launch {
        delay(200L)
        if (!isAdded || view == null) return@launch

        val lineCount = binding.edittextInput.lineCount

        // Priority: shouldHideConfidential > collapsed > normal
        if (shouldHideConfidential) {
            binding.ivConfidential.visibility = View.GONE
            binding.ivConfidentialRight.visibility = View.GONE
            // Here the full-input button only shows once the text runs past 3 lines.
            binding.ivFullInputOpen.visibility = if (lineCount > 3) View.VISIBLE else View.GONE
        } else if (isConfidentialCollapsed) {
            // Auto-expand only when content shrinks below collapse threshold (hysteresis)
            if (lineCount <= 2) {
                isConfidentialCollapsed = false
                binding.ivConfidential.visibility = View.VISIBLE
                binding.ivConfidentialRight.visibility = View.GONE
                binding.ivFullInputOpen.visibility = View.GONE
            }
        } else {
            if (lineCount > 3) {
                isConfidentialCollapsed = true
                binding.ivConfidential.visibility = View.GONE
                binding.ivConfidentialRight.visibility = View.VISIBLE
                binding.ivFullInputOpen.visibility = View.VISIBLE
            }
        }

        updateSubmitButtonView()
    }
}
