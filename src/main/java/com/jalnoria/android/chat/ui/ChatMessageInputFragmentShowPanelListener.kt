/*
 * When the animation ends, sets the panel height to WRAP_CONTENT so it sizes to its content.
 */
package com.jalnoria.android.chat.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout

class ChatMessageInputFragmentShowPanelListener(
    private val lp: ViewGroup.LayoutParams,
    private val panel: ConstraintLayout
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Reassigning the params makes the panel lay itself out again; changing lp alone would
        // not.
        panel.layoutParams = lp
    }
}
