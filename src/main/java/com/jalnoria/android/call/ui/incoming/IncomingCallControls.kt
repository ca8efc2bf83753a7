package com.jalnoria.android.call.ui.incoming

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag

/**
 * Incoming-call decline / accept buttons, shown as plain images without
 * background or text. Each button is centered in an equal-width half of
 * the row; the whole row is dimmed to half opacity when [enabled] is false.
 */
@Composable
fun IncomingCallControls(
    rejectIcon: Painter,
    acceptIcon: Painter,
    onReject: () -> Unit,
    onAccept: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The row is exactly one hit area tall. Alpha only dims the drawing; taps are blocked by the
    // enabled flag passed to each button.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IncomingCallControlsDefaults.HitSize)
            .alpha(if (enabled) 1f else 0.5f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Decline button, centered in the left half.
        Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
            // The test tag is how UI tests find this button, so renaming it breaks them.
            TapButton(rejectIcon, enabled, "incoming_reject_button", onReject)
        }
        // Accept button, centered in the right half.
        Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
            TapButton(acceptIcon, enabled, "incoming_accept_button", onAccept)
        }
    }
}

/** Clipped circular hit area holding just the icon image. */
@Composable
private fun TapButton(
    painter: Painter,
    enabled: Boolean,
    testTag: String,
    onClick: () -> Unit,
) {
    // Clip comes before clickable so the press ripple is confined to the circle instead of the
    // square box.
    Box(
        modifier = Modifier
            .size(IncomingCallControlsDefaults.HitSize)
            .clip(CircleShape)
            .testTag(testTag)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is sized separately from the hit area and centered within it.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(IncomingCallControlsDefaults.IconSize),
        )
    }
}
