/*
 * Resizes the Me screen's text between normal and large. Every TextView under the scroll view is
 * set to 16 or 24 sp, and the profile line to 14 or 21 sp, both a 1.5 scale.
 */
package com.jalnoria.android.me

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalnoria.android.databinding.MeFragmentBinding

object MeTextScaling {
    fun apply(
        binding: MeFragmentBinding,
        isLarger: Boolean
    ) {
        binding.scrollView2.textViewsUnder().forEach { view ->
            view.textSize = if (isLarger) 24F else 16F
        }

        // Set after the tree pass, so if tvProfile sits inside scrollView2 its own size wins.
        binding.tvProfile.textSize = if (isLarger) 21F else 14F
    }

    // Walks the view tree with an explicit stack, collecting every TextView in layout order.
    private fun View.textViewsUnder(): List<TextView> = buildList {
        val stack = mutableListOf<View>(this@textViewsUnder)
        // Children are pushed last to first so the first child is popped next, keeping layout
        // order.
        while (stack.isNotEmpty()) {
            when (val current = stack.removeAt(stack.lastIndex)) {
                is TextView -> add(current)
                is ViewGroup -> for (i in current.childCount - 1 downTo 0) {
                    stack.add(current.getChildAt(i))
                }
            }
        }
    }
}
