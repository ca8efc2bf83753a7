/*
 * Constrains an element to sit below the parent's top with a 10dp margin and above the given list
 * view.
 */
package com.jalnoria.android.call.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ListViewConstraints(
    private val listView: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top, margin = 10.dp)
            // The bottom is tied to the list view's top, so the two cannot overlap vertically.
            bottom.linkTo(listView.top)
        }
    }
}
