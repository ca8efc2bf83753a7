// The library keeps these ConstraintLayout classes @PublishedApi internal; this copy of its compiled code reaches them on purpose.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_SUPER_INTERFACE")

package com.jalnoria.android.call.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.jalnoria.android.call.LCallViewModel
import com.jalnoria.android.call.R
import kotlinx.coroutines.channels.Channel

/**
 * Content of the participants list layout: a header row above the participant grid.
 */
class ConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val handleInviteUsersClick: () -> Unit,
    private val viewModel: LCallViewModel,
    private val participants: List<DisplayInfo>,
    private val lazyGridState: LazyGridState,
    private val displayInfoMap: State<Map<String, DisplayInfo>>,
    private val muteOtherEnabled: Boolean,
    private val speakingEnabled: State<Boolean>,
) : @Composable () -> Unit {
    /**
     * Composes the header and the participant grid into the outer scope, then schedules a snapshot
     * of the constraints. The side effect goes last so that every constrainAs call of this pass is
     * already recorded when the snapshot is taken.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke() {
        contentTracker.value = Unit
        // Only a pass that still finds Unknown marks the source as Content; any other value
        // already set is left as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }

        // Clears the references and constraints from the previous pass, so createRefs hands out
        // fresh references and recompositions don't pile up constraints.
        scope.reset()
        // topTitle is used by the header row and topContent is passed to the grid content; the
        // header's bottom is linked to topContent's top, which stacks the two vertically.
        val (topTitle, topContent) = scope.createRefs()

        Row(
            modifier = with(scope) {
                Modifier
                    .constrainAs(topTitle) {
                        top.linkTo(parent.top)
                        bottom.linkTo(topContent.top)
                    }
            }
                .fillMaxWidth()
                .height(34.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The nested layout has its own scope, so its references are separate from the outer
            // ones and never reach the snapshot made at the end.
            androidx.constraintlayout.compose.ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
            ) {

                val (startButton, centerContent, endButton) = createRefs()

                // A null room name shows as an empty string, so the text keeps its constraints
                // even with no name.
                Text(
                    modifier = Modifier
                        .constrainAs(startButton) {
                            start.linkTo(parent.start, margin = itemSpacing)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        },
                    text = viewModel.getCurrentRoomName() ?: "",
                    style = TextStyle(
                        color = LCallColor.callCameraSwitchControl,
                        fontSize = 11.sp,
                        fontFamily = FontFamily.Default,
                        fontWeight = FontWeight.Normal
                    )
                )

                // Links its start to the room name's end and its end to the icon's start, with a
                // bias of 0.5. It is therefore centred in the gap between those two views rather
                // than across the full width.
                Text(
                    modifier = Modifier
                        .constrainAs(centerContent) {
                            start.linkTo(startButton.end)
                            end.linkTo(endButton.start)
                            horizontalBias = 0.5F
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        },
                    text = buildAnnotatedString {
                        // The participant count is passed to the hint as a string; three
                        // participants give "3". A space and the encrypted label follow in a
                        // smaller 9sp span with the secondary colour.
                        append(LCallHelper.getString(R.string.callInCall_hint, participants.size.toString()))
                        withStyle(
                            style = SpanStyle(
                                fontSize = 9.sp,
                                color = LCallColor.callViewSecondaryColor,
                            )
                        ) {
                            append(" ")
                            append(LCallHelper.getString(R.string.callInCall_encrypted))
                        }
                    },
                    style = TextStyle(
                        color = LCallColor.callCameraSwitchControl,
                        fontSize = 11.sp,
                        fontFamily = FontFamily.Default,
                        fontWeight = FontWeight.Normal
                    )
                )

                // A click on this 24dp icon calls handleInviteUsersClick; it is pinned to the
                // parent's end with the itemSpacing margin.
                Image(
                    modifier = Modifier
                        .constrainAs(endButton) {
                            end.linkTo(parent.end, margin = itemSpacing)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        }
                        .clickableWithTrace { handleInviteUsersClick() }
                        .size(24.dp),
                    painter = painterResource(R.drawable.ic_share_room),
                    contentDescription = "ic_share_room"
                )

            }

        }

        // Providing null turns off the overscroll effect for the content composed inside this
        // block.
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            // Gets the same outer scope and both references, so the grid's constraints land in the
            // set that is cloned below. It is invoked directly, so those constraints are recorded
            // in this pass before the side effect runs.
            ShowParticipantsListRowContent(
                scope,
                topContent, topTitle,
                lazyGridState,
                participants,
                displayInfoMap,
                muteOtherEnabled,
                speakingEnabled,
                viewModel,
            ).invoke()
        }

        // Runs after the composition is applied. The first run stores the cloned set in both start
        // and end. Later runs send the new set with trySend, which does not suspend and can fail
        // without an error if the channel can't take it.
        SideEffect(ConstraintLayoutSetUpdate(scope, start, end, channel))
    }
}
