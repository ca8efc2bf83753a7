package com.jalnoria.android.call.ui.incoming

import androidx.compose.ui.unit.dp

object IncomingCallSliderDefaults {
    val TrackHeight = 88.dp
    val TrackRadius = 44.dp
    val HandleWidth = 104.dp
    val HandleHeight = 72.dp
    val HandleRadius = 36.dp
    val HandleInset = 8.dp
    val HandleShadow = 4.dp
    val LabelInset = 32.dp
    val HintGap = 16.dp
    val HintHeight = 20.dp
    val HintLift = 4.dp
    val AnswerIconSize = 28.dp
    val TapSlop = 4.dp

    const val FILL_ALPHA = 0.34f
    const val TINT_FRACTION = 0.02f
    const val DISABLED_ALPHA = 0.5f
    const val COMMIT_FRACTION = 0.6f
    const val LABEL_FADE_RATE = 1.4f
    const val TINT_MS = 200
    const val ICON_SWAP_MS = 120
    const val SETTLE_MS = 320
    const val HINT_FADE_MS = 200
    const val HINT_VISIBLE_MS = 2_000L
    const val NUDGE_PERIOD_MS = 2_800
    const val HANDLE_TEST_TAG = "incoming_call_slider_handle"

    /**
     * Commit direction for a settled drag: `1` when the offset is at or past
     * [COMMIT_FRACTION] of the travel to the right, `-1` when it is at or past
     * the negative threshold, `0` otherwise (or when there is no travel).
     */
    fun commitDirection(offsetPx: Float, maxTravelPx: Float): Int = when {
        maxTravelPx <= 0f -> 0
        offsetPx >= maxTravelPx * COMMIT_FRACTION -> 1
        offsetPx <= -maxTravelPx * COMMIT_FRACTION -> -1
        else -> 0
    }
}
