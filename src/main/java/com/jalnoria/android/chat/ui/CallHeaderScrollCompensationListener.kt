package com.jalnoria.android.chat.ui

import android.view.View

import com.jalnoria.android.base.ui.noSmoothScrollToBottom

import kotlin.jvm.internal.Ref

/**
 * Scrolls the message list to the bottom once when the call header is shown and the
 * message list's height shrinks.
 *
 * Only compensates scroll when:
 * 1. needsCallHeaderScrollCompensation is set
 * 2. The chat header call is visible
 * 3. The height decreased compared to the last known height
 *
 * After compensating, the listener removes itself.
 */
class CallHeaderScrollCompensationListener(
    private val lastKnownHeight: Ref.IntRef,
    private val fragment: ChatMessageListFragment
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val newHeight = bottom - top
        // Zero-height layouts are ignored, so they neither count as shrinking nor overwrite the
        // stored height.
        if (newHeight <= 0) return
        // The first positive height only seeds the stored value. For example, 1200 then 1100
        // counts as shrinking, but 1100 then 1200 does not.
        val shrank = lastKnownHeight.element > 0 && newHeight < lastKnownHeight.element
        lastKnownHeight.element = newHeight

        if (shrank &&
            fragment.needsCallHeaderScrollCompensation &&
            fragment.onGoingCallStateManager.chatHeaderCallVisibility.value == true
        ) {
            // The flag is cleared and the listener removed before scrolling, so compensation
            // happens at most once.
            fragment.needsCallHeaderScrollCompensation = false
            v.removeOnLayoutChangeListener(this)
            // Posting makes the scroll run after this layout pass.
            v.post {
                if (!fragment.isAdded || fragment.view == null) return@post
                // binding is lateinit and may not be initialized yet
                val binding = try {
                    fragment.binding
                } catch (e: UninitializedPropertyAccessException) {
                    return@post
                }
                // An empty list, or one with no adapter, is not scrolled.
                if (binding.recyclerViewMessage.adapter?.itemCount ?: 0 != 0) {
                    binding.recyclerViewMessage.noSmoothScrollToBottom()
                }
            }
        }
    }
}
