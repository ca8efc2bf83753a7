/*
 * Pins an element's end to the parent's end with a 10dp margin and sizes it to fit.
 */
package com.jalnoria.android.call.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object EndAlignedConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            end.linkTo(parent.end, margin = 10.dp)
            // Width comes from the constraints, while height follows the content.
            width = Dimension.fillToConstraints
            height = Dimension.wrapContent
        }
    }
}
