/*
 * Shows a full-width row of two equal-width buttons, a secondary cancel button and a submit button
 * that can be disabled, and maps call info plus a rating into the feedback request body. The
 * buttons only forward clicks to the callbacks, and the caller decides whether submit is enabled.
 */
package com.jalnoria.android.call.ui.feedback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jalnoria.android.base.call.CallFeedbackRequestBody
import com.jalnoria.android.base.ui.compose.JalnoriaButton
import com.jalnoria.android.base.ui.compose.JalnoriaButtonVariant
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.call.R
import com.jalnoria.android.call.data.FeedbackCallInfo

@Composable
internal fun CallFeedbackActions(
    onCancel: () -> Unit,
    submitEnabled: Boolean,
    onSubmit: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both buttons have weight 1f, so they split the row evenly after the 16dp gap between
        // them.
        JalnoriaButton(
            text = ResUtils.getString(R.string.call_rating_action_cancel),
            onClick = onCancel,
            modifier = Modifier.weight(1f),
            variant = JalnoriaButtonVariant.Secondary,
        )
        // While submitEnabled is false the button is disabled, so onSubmit is not triggered from
        // here.
        JalnoriaButton(
            text = ResUtils.getString(R.string.call_rating_action_submit),
            onClick = onSubmit,
            modifier = Modifier.weight(1f),
            enabled = submitEnabled,
        )
    }
}

/**
 * Copies the four identifiers from the call info unchanged. Reasons default to an empty map, so a
 * rating-only submission sends no reasons.
 */
internal fun FeedbackCallInfo.toRequestBody(
    rating: Int,
    reasons: Map<String, List<Int>> = emptyMap(),
) = CallFeedbackRequestBody(
    userIdentity = userIdentity,
    userSid = userSid,
    roomSid = roomSid,
    roomId = roomId,
    rating = rating,
    reasons = reasons,
)
