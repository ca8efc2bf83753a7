package com.jalnoria.android.call.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.call.LCallViewModel
import com.jalnoria.android.call.R

class ConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val handleInviteUsersClick: () -> Unit,
    private val viewModel: LCallViewModel,
    private val participants: List<*>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        contentTracker.value = Unit
        // Snapshot the helpers hash before reset so the check at the end can tell whether this
        // pass changed the helpers.
        val helpersHashCode: Int = scope.helpersHashCode
        // Clears the references from the previous pass so createRefs hands out a fresh set each
        // composition.
        scope.reset()
        // Destructuring order decides which reference each child gets; the close button is bound
        // to centerAnchor.
        val (centerAnchor, layoutTitle, layoutAddParticipant) = scope.createRefs()
        Surface(
            onClick = remember(handleInviteUsersClick, viewModel) {
                InviteUsersClick(handleInviteUsersClick, viewModel)
            },
            modifier = with(scope) {
                Modifier
                    .testTag("call_participants_btn_add")
                    .constrainAs(layoutAddParticipant) {
                        with(ConstrainInviteButton) { this@constrainAs.invoke() }
                    }
                    .size(20.dp)
            },
            color = Color.Transparent,
            content = { AddButtonIcon() },
        )
        Text(
            modifier = with(scope) {
                Modifier
                    .testTag("call_participants_title")
                    .constrainAs(layoutTitle) {
                        with(ConstrainTitle) { this@constrainAs.invoke() }
                    }
            },
            text = ResUtils.getString(R.string.call_attendees) + " (${participants.size})",
            color = Color.White,
            style = JalnoriaTheme.typography.p3,
            maxLines = 1,
        )
        Surface(
            onClick = remember(viewModel) { CloseParticipantsClick(viewModel) },
            modifier = with(scope) {
                Modifier
                    .testTag("call_participants_btn_close")
                    .constrainAs(centerAnchor) {
                        with(ConstrainCloseButton) { this@constrainAs.invoke() }
                    }
                    .size(20.dp)
            },
            color = Color.Transparent,
            content = { CloseButtonIcon() },
        )
        // Helpers changed during this pass: notify the layout after composition.
        if (scope.helpersHashCode != helpersHashCode) {
            SideEffect(onHelpersChanged)
        }
    }
}
