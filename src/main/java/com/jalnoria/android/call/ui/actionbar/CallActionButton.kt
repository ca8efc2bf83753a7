/*
 * Draws the round call controls and their labelled form. CallActionButton stacks an icon and an
 * optional badge inside a clipped circle filled with the colour of its ActionButtonStyle, and
 * LabeledActionSlot puts any control above a one-line caption. A disabled button keeps its fill
 * but dims its icon and ignores taps.
 */
package com.jalnoria.android.call.ui.actionbar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/** How a call control is drawn: a translucent round button, or the red one that ends the call. */
enum class ActionButtonStyle(val background: Color) {
    NORMAL(Color.White.copy(alpha = 0.16f)),
    END(Color(0xFFE5484D)),
}

/** A round call control with an icon; [badge] is drawn over it (a mute mark, a count). */
@Composable
fun CallActionButton(
    painter: Painter,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 48.dp,
    iconSize: Dp = 24.dp,
    style: ActionButtonStyle = ActionButtonStyle.NORMAL,
    enabled: Boolean = true,
    testTag: String? = null,
    badge: @Composable BoxScope.() -> Unit = {},
) {
    // The modifier order matters: size fixes the circle, clip comes before background so the fill
    // and the click ripple stay round, and the test tag goes first so it covers the whole button.
    // With enabled false, clickable drops the tap but the fill is unchanged.
    Box(
        modifier = modifier
            .then(if (testTag != null) Modifier.testTag(testTag) else Modifier)
            .size(size)
            .clip(CircleShape)
            .background(style.background)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The icon only signals the disabled state through its tint: full white when enabled,
        // white at 0.4 alpha otherwise.
        Icon(painter, contentDescription, Modifier.size(iconSize), tint = if (enabled) Color.White else Color.White.copy(alpha = 0.4f))
        // The badge is drawn after the icon, so it sits on top. It runs in BoxScope, so it can
        // align itself, for example to a corner.
        badge()
    }
}

/** A control with its label under it, as the tabletop dock lays them out. */
@Composable
fun LabeledActionSlot(label: String, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // spacedBy puts 6dp between the control and its caption, and both are centred on the same
    // vertical axis.
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        content()
        // The caption is cut to one line with an ellipsis, so a long label cannot make one slot
        // taller than the others in the dock.
        Text(
            label,
            color = JalnoriaTheme.colors.textPrimary,
            style = JalnoriaTheme.typography.p5,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
        )
    }
}
