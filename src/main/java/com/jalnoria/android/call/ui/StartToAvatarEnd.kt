package com.jalnoria.android.call.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class StartToAvatarEnd(
    private val avatarView: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(p0: ConstrainScope) {
        // Starts 5 dp after the avatar's end and is centred vertically in the parent.
        p0.start.linkTo(avatarView.end, margin = 5.dp)
        p0.centerVerticallyTo(p0.parent)
    }
}
