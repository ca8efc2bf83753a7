/*
 * Pins an element's start to the parent's start with a 10dp margin and sizes it to fit.
 */
package com.jalnoria.android.call.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object StartAlignedConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start, margin = 10.dp)
            // Width comes from the constraints, while height follows the content.
            width = Dimension.fillToConstraints
            height = Dimension.wrapContent
        }
    }
}
