/*
 * The first step of call feedback: five labelled levels, with the choice kept in local state and
 * reported through onRatingChanged on every tap. Submit stays disabled until a level is chosen. A
 * rating of 3 or below calls onNext for the question step and sends nothing from here. A higher
 * rating sends callInfo's request body with that rating right away. Later calls onClose.
 */
package com.jalnoria.android.call.ui.feedback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.call.CallFeedbackRequestBody
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.call.R
import com.jalnoria.android.call.data.FeedbackCallInfo

/** The rating levels, worst first; a level's rating is its index plus one. */
private val ratingLevels = listOf(
    R.string.call_rating_level_very_bad, R.string.call_rating_level_bad, R.string.call_rating_level_okay,
    R.string.call_rating_level_good, R.string.call_rating_level_excellent,
)

/** A rating up to this one asks what went wrong before it is sent. */
internal const val RATING_ASKS_WHY = 3

/**
 * The rating step: five levels, Later closes, Submit sends a good rating at once and leads a poor
 * one ([RATING_ASKS_WHY] or less) to the question step.
 */
@Composable
fun CallRatingView(
    callInfo: FeedbackCallInfo,
    onRatingChanged: (Int) -> Unit,
    onClose: () -> Unit,
    onSubmit: (CallFeedbackRequestBody) -> Unit,
    onNext: () -> Unit,
) {
    // 0 means no level has been picked yet. The value is remembered but not saved, so it resets if
    // the view leaves composition.
    var rating by remember { mutableIntStateOf(0) }
    Column(
        modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(top = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title and subtitle are read through ResUtils instead of stringResource.
        Text(
            text = ResUtils.getString(R.string.call_rating_feedback_title),
            color = JalnoriaTheme.colors.textPrimary,
            style = JalnoriaTheme.typography.h5,
        )
        Text(
            text = ResUtils.getString(R.string.call_rating_feedback_sub),
            color = JalnoriaTheme.colors.textTertiary,
            style = JalnoriaTheme.typography.p2,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 24.dp),
        )
        // Each label has weight 1, so all five levels get equal widths whatever their text length.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            // The rating is the list position plus one. For example, index 2, the "okay" level,
            // gives rating 3.
            ratingLevels.forEachIndexed { index, label ->
                val level = index + 1
                // Only the picked level uses the primary colour. The other levels stay tertiary.
                Text(
                    text = ResUtils.getString(label),
                    color = if (level == rating) JalnoriaTheme.colors.textPrimary else JalnoriaTheme.colors.textTertiary,
                    style = JalnoriaTheme.typography.p2,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .weight(1f)
                        .testTag("call_rating_$level")
                        .selectable(selected = level == rating) {
                            // The local choice is updated before the caller is told, so the
                            // highlight and onRatingChanged agree. Tapping the same level again
                            // just re-reports it.
                            rating = level
                            onRatingChanged(level)
                        }
                        .padding(vertical = 12.dp),
                )
            }
        }
        // The rule is 3 or below asks why, above sends. For example, rating 3 calls onNext with no
        // request, and rating 4 calls onSubmit with callInfo.toRequestBody(4).
        CallFeedbackActions(
            onCancel = onClose,
            submitEnabled = rating > 0,
            onSubmit = { if (rating <= RATING_ASKS_WHY) onNext() else onSubmit(callInfo.toRequestBody(rating)) },
        )
    }
}
