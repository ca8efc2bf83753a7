/*
 * Animator listener that acts only when an animation ends: it widens the content frame to fill its
 * parent, then asks the activity to apply collapsed content importance and refresh detail-pane
 * message bubbles.
 */
package com.jalnoria.android

import android.animation.Animator
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams

class ListPaneAnimationEndListener(private val content: FrameLayout,
                                   private val activity: IndexActivity
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        content.updateLayoutParams { width = ViewGroup.LayoutParams.MATCH_PARENT }
        activity.applyCollapsedContentImportance()
        activity.refreshDetailPaneMessageBubbles()
    }

    /**
     * Android calls onAnimationEnd after onAnimationCancel too, so a canceled animation still
     * widens the frame.
     */
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationStart(animation: Animator) {}
}
