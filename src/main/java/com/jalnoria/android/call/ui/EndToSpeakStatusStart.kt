/*
 * Places an element just before the speak-status view. Its end sits 5 dp before that view's start,
 * and it is centred vertically within the parent.
 */
package com.jalnoria.android.call.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class EndToSpeakStatusStart(
    private val speakStatusView: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(speakStatusView.start, margin = 5.dp)
        scope.centerVerticallyTo(scope.parent)
    }
}
