/*
 * Shows call feedback in a modal bottom sheet that moves from the rating step to an optional
 * question step and then to dismissed. Remembered local state holds the chosen rating and the
 * current step. Every exit path sets the state to Dismissed before calling onDismiss, and each
 * submit calls onSubmit first. The sheet is then removed on the next composition.
 */
package com.jalnoria.android.call.ui.feedback

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.jalnoria.android.base.call.CallFeedbackRequestBody
import com.jalnoria.android.base.ui.compose.JalnoriaModalBottomSheet
import com.jalnoria.android.call.data.FeedbackCallInfo
import com.jalnoria.android.call.ui.screenshare.isCallImmersive

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CallRatingFeedbackView(
    callInfo: FeedbackCallInfo,
    onDisplay: () -> Unit,
    onDismiss: () -> Unit,
    onSubmit: (CallFeedbackRequestBody) -> Unit,
) {
    // Stays 0 until the rating view reports a change. The question step receives the last value
    // that was set.
    val selectedRating = remember { mutableIntStateOf(0) }
    val viewState = remember { mutableStateOf<FeedbackViewState>(FeedbackViewState.Rating) }
    // skipPartiallyExpanded opens the sheet fully instead of stopping at a partial height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Once dismissed, nothing is composed. The state is remembered, so the sheet stays gone across
    // recompositions.
    if (viewState.value == FeedbackViewState.Dismissed) {
        return
    }

    // The system bars are hidden while the call is immersive.
    JalnoriaModalBottomSheet(
        onDismissRequest = {
            viewState.value = FeedbackViewState.Dismissed
            onDismiss()
        },
        sheetState = sheetState,
        showDragHandle = false,
        enableFullHeight = true,
        hideSystemBars = isCallImmersive(),
    ) {
        when (viewState.value) {
            is FeedbackViewState.Rating -> {
                // Because it is keyed on Unit, onDisplay runs when the rating step enters
                // composition, not on every recomposition.
                LaunchedEffect(Unit) { onDisplay() }
                CallRatingView(
                    callInfo = callInfo,
                    onRatingChanged = { selectedRating.intValue = it },
                    onClose = {
                        viewState.value = FeedbackViewState.Dismissed
                        onDismiss()
                    },
                    onSubmit = {
                        viewState.value = FeedbackViewState.Dismissed
                        onSubmit(it)
                        onDismiss()
                    },
                    onNext = { viewState.value = FeedbackViewState.Question },
                )
            }

            is FeedbackViewState.Question -> {
                // The question step reuses selectedRating, so the rating picked in the previous
                // step reaches its submission.
                CallQuestionView(
                    callInfo = callInfo,
                    rating = selectedRating.intValue,
                    onDismiss = {
                        viewState.value = FeedbackViewState.Dismissed
                        onDismiss()
                    },
                    onSubmit = {
                        viewState.value = FeedbackViewState.Dismissed
                        onSubmit(it)
                        onDismiss()
                    },
                )
            }

            // The early return above prevents this branch from running, but it keeps the when
            // covering every state.
            FeedbackViewState.Dismissed -> Unit
        }
    }
}
