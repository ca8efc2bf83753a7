/*
 * Constrains an element to fill the vertical span from the bottom of the top control to 10dp above
 * the parent's bottom.
 */
package com.jalnoria.android.call.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BelowTopControlConstraints(
    private val topControlView: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(topControlView.bottom)
            bottom.linkTo(parent.bottom, margin = 10.dp)
        }
    }
}
