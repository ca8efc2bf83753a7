/*
 * Shows call participants as a one-column lazy grid inside a ConstraintLayout, below the top
 * control bar. Invoking it builds the grid and hands the list, display-info state, mute and
 * speaking flags and the view model to participantsGridContent, which supplies the grid items.
 * Scroll position comes from the caller's LazyGridState.
 */
package com.jalnoria.android.call.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.jalnoria.android.call.LCallViewModel
import com.jalnoria.android.call.data.CallUserDisplayInfo
import io.livekit.android.room.participant.Participant

/**
 * The display-info map and speaking flag stay State objects here, passed on to
 * participantsGridContent without being read.
 */
internal class ParticipantsListGridContent(
    private val scope: ConstraintLayoutScope,
    private val listView: ConstrainedLayoutReference,
    private val topControlView: ConstrainedLayoutReference,
    private val lazyGridState: LazyGridState,
    private val participants: List<Participant>,
    private val displayInfoMap: State<Map<String, CallUserDisplayInfo>>,
    private val muteOtherEnabled: Boolean,
    private val speakingEnabled: State<Boolean>,
    private val viewModel: LCallViewModel
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // With GridCells.Fixed(1) there is one column, so the horizontal spacing never takes
        // effect.
        LazyVerticalGrid(
            columns = GridCells.Fixed(1), modifier = with(scope) {
                // Only the top edge is linked to a constraint, and the padding is applied inside
                // the constrained bounds.
                Modifier
                    .constrainAs(listView) {
                        top.linkTo(topControlView.bottom)
                    }
                    .padding(10.dp)
                    .fillMaxHeight()
            },
            state = lazyGridState,
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = participantsGridContent(participants, muteOtherEnabled, viewModel, displayInfoMap, speakingEnabled)
        )
    }
}
