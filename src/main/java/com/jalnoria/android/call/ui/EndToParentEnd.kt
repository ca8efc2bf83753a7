package com.jalnoria.android.call.ui

import androidx.constraintlayout.compose.ConstrainScope

private object EndToParentEnd : (ConstrainScope) -> Unit {
    override fun invoke(p0: ConstrainScope) {
        // Pins the end to the parent's end with no margin.
        p0.end.linkTo(p0.parent.end)
        p0.centerVerticallyTo(p0.parent)
    }
}
