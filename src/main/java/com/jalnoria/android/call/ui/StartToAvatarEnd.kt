/*
 * Places an element just after the avatar view. Its start sits 5 dp past the avatar's end, and it
 * is centred vertically within the parent.
 */
package com.jalnoria.android.call.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class StartToAvatarEnd(
    private val avatarView: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(avatarView.end, margin = 5.dp)
        scope.centerVerticallyTo(scope.parent)
    }
}
