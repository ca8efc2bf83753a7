package com.jalnoria.android.call.ui

import androidx.constraintlayout.compose.ConstrainScope

private object StartToParentStart : (ConstrainScope) -> Unit {
    override fun invoke(p0: ConstrainScope) {
        // Only the start edge is linked; no vertical constraint is set here.
        p0.start.linkTo(p0.parent.start)
    }
}
