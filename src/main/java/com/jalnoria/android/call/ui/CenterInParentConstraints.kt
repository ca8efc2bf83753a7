/*
 * Centers an element in its parent on both axes, as a reusable lambda for constrainAs.
 */
package com.jalnoria.android.call.ui

import androidx.constraintlayout.compose.ConstrainScope

object CenterInParentConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            centerHorizontallyTo(parent)
            centerVerticallyTo(parent)
        }
    }
}
