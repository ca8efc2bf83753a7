/*
 * Runs when a panel-hide animation ends: the panel is set to GONE, its layout height is reset to
 * WRAP_CONTENT through the given params, and the optional callback is invoked last.
 */
package com.jalnoria.android.chat.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

internal class HidePanelAnimatorListener(
    private val panel: ConstraintLayout,
    private val lp: ViewGroup.LayoutParams,
    private val onEnd: (() -> Unit)?,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        panel.visibility = View.GONE
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        panel.layoutParams = lp
        onEnd?.invoke()
    }
}
