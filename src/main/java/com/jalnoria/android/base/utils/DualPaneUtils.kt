package com.jalnoria.android.base.utils

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.isInDetailStack

object DualPaneUtils {
    /**
     * A page that owns its window always has a back button; in a detail stack only a page above
     * the stack's base has one, the base page sits beside the list.
     */
    fun showsDetailBackButton(fragment: Fragment): Boolean =
        !fragment.isInDetailStack() || fragment.detailNavigation().canPop(fragment)

    fun setupBackButton(fragment: Fragment, backButton: View) {
        backButton.isVisible = showsDetailBackButton(fragment)
        backButton.setOnClickListener { fragment.detailNavigation().pop(fragment) }
    }
}
