/*
 * Pins an element's end to its parent's end and centres it vertically within the parent.
 */
package com.jalnoria.android.call.ui

import androidx.constraintlayout.compose.ConstrainScope

private object EndToParentEnd : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(scope.parent.end)
        scope.centerVerticallyTo(scope.parent)
    }
}
