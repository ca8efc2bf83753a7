/*
 * Shows a call countdown as an icon plus the remaining time, and turns it red, wobbles it and
 * triggers a vibration as it nears zero. The enabled flag and remaining seconds come from the view
 * model's timer manager, and the displayed string comes from its UI controller. Each change of
 * that string reruns the effect that starts or stops the wobble. The wobble is an Animatable whose
 * value rotates the whole row, and the private helper decides when the red warning look applies.
 */
package com.jalnoria.android.call.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.ui.theme.tokens.Palette
import com.jalnoria.android.base.user.CallConfig
import com.jalnoria.android.call.LCallActivity
import com.jalnoria.android.call.R
import com.jalnoria.android.call.LCallViewModel
import com.jalnoria.android.call.ui.screenshare.getActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun CountDownTimerView(
    modifier: Modifier,
    viewModel: LCallViewModel,
    callConfig: CallConfig
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // Remaining time is read as whole seconds, while the config thresholds below are in
    // milliseconds and are divided by 1000 before any comparison.
    val countDownEnabled = viewModel.timerManager.countDownEnabled.collectAsState(initial = false)
    val countDownDuration = viewModel.timerManager.countDownSeconds.collectAsState(initial = 0L)
    // Rotation angle in degrees; 0 is upright, and a running animation also switches the row to
    // the red look.
    val countDownAnim = remember { Animatable(0f) }

    val countDownDurationStr = viewModel.callUiController.countDownDurationStr.collectAsState(initial = "00:00")
    val red400 = Palette.red400
    val blue200 = Palette.blue200
    // Last string the effect handled, so a rerun with an unchanged string, such as the initial
    // "00:00" matching this default, neither starts shaking nor vibrates.
    val preCountDownDurationStr = remember { mutableStateOf("00:00") }
    val countDownShakingThreshold = callConfig.countdownTimer?.shakingThreshold ?: 3000L
    // Integer division, so the default 3000 ms gives 3 seconds, and 3500 ms would also give 3.
    val countDownShakingThresholdSeconds = (countDownShakingThreshold / 1000)
    val countDownWarningThreshold = callConfig.countdownTimer?.warningThreshold ?: 3000L

    // Shake the timer when it reaches the shaking threshold and vibrate when it reaches zero
    LaunchedEffect(countDownDurationStr.value) {
        // If the remaining seconds rise back above the shaking point while the wobble runs, for
        // example after the countdown is extended, the rotation is stopped and reset upright.
        if (countDownEnabled.value && countDownDuration.value > countDownShakingThresholdSeconds && countDownAnim.isRunning) {
            countDownAnim.stop()
            countDownAnim.snapTo(0f)
        }
        if (countDownEnabled.value && preCountDownDurationStr.value != countDownDurationStr.value) {
            // Shaking starts only on the exact second equal to the threshold, so with the default
            // it begins at 3 seconds left, and a value that skips over 3 never starts it.
            if (countDownDuration.value == countDownShakingThresholdSeconds) {
                // The remembered scope is used because this infinite animation never returns: the
                // effect's own scope would cancel it at the next string change, and awaiting it
                // would block the rest of the effect. The angle swings between 0 and 10 degrees,
                // reversing every 200 ms.
                coroutineScope.launch {
                    countDownAnim.animateTo(
                        10f,
                        infiniteRepeatable(
                            tween(200, easing = LinearEasing),
                            RepeatMode.Reverse
                        )
                    )
                }
                preCountDownDurationStr.value = countDownDurationStr.value
            } else if (countDownDuration.value == 0L) {
                // The vibration runs on the IO dispatcher and only when the context resolves to an
                // LCallActivity.
                coroutineScope.launch(Dispatchers.IO) {
                    context.getActivity()?.let { activity ->
                        if (activity is LCallActivity) {
                            activity.countDownEndVibrate()
                        }
                    }
                }
                // Stopping cancels the infinite wobble launched earlier, and snapping to 0 leaves
                // the row upright once the countdown ends.
                countDownAnim.stop()
                countDownAnim.snapTo(0f)
                preCountDownDurationStr.value = countDownDurationStr.value
            } else {
                preCountDownDurationStr.value = countDownDurationStr.value
            }
        } else {
            preCountDownDurationStr.value = countDownDurationStr.value
        }
    }

    Row(
        modifier = modifier
            .wrapContentSize()
            .background(color = Color(0xCC181A20), shape = JalnoriaTheme.radius.mediumShape)
            .padding(start = 4.dp, top = 2.dp, end = 4.dp, bottom = 2.dp)
            .graphicsLayer { this.rotationZ = countDownAnim.value },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The stopwatch icon and red text apply while the time is inside the warning window or the
        // wobble runs; otherwise the start-watch icon and blue text are shown.
        Image(
            painter = painterResource(
                id = if (!countDownTimeInLastThreeSeconds(countDownEnabled.value, countDownDuration.value,countDownWarningThreshold)
                    && !countDownAnim.isRunning
                ) {
                    R.drawable.call_countdown_startwatch
                } else {
                    R.drawable.call_countdown_stopwatch
                }
            ),
            contentDescription = "image description",
            contentScale = ContentScale.None
        )

        Text(
            text = countDownDurationStr.value,
            style = JalnoriaTheme.typography.p4.copy(
                color = if (!countDownTimeInLastThreeSeconds(countDownEnabled.value, countDownDuration.value,countDownWarningThreshold)
                    && !countDownAnim.isRunning
                ) {
                    blue200
                } else red400
            ),
            overflow = TextOverflow.Clip,
            softWrap = false,
            maxLines = 1
        )
    }
}

/**
 * With the default 3000 ms, 3 or fewer remaining seconds, including 0, give true and 4 gives
 * false; a disabled countdown always gives false.
 */
private fun countDownTimeInLastThreeSeconds(countDownEnabled: Boolean, countDownDuration: Long,countDownWarningThreshold:Long) =
    (countDownEnabled && countDownDuration <= countDownWarningThreshold / 1000)
