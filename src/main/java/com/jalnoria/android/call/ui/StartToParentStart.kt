/*
 * Pins an element's start to its parent's start and sets no vertical constraint.
 */
package com.jalnoria.android.call.ui

import androidx.constraintlayout.compose.ConstrainScope

private object StartToParentStart : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
    }
}
