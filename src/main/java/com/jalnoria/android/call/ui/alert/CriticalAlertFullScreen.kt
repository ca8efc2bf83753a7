/*
 * Shows a critical alert as a rounded card centered over a dimmed full-screen scrim, with an
 * animated red-and-black banner across its top. CriticalAlertFullScreen lays out the card and
 * stacks AnimatedCssPoliceLightBar under the close and alert icons in that banner, followed by the
 * title, message and join button. The banner keeps moving for as long as it stays composed. Close
 * and join taps go straight to the caller's lambdas, and the card keeps no state of its own.
 */
package com.jalnoria.android.call.ui.alert

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.compose.JalnoriaButton
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.ui.theme.tokens.ColorTokens
import com.jalnoria.android.call.R

/**
 * Slides a gradient four times the box's size across the box once per second. Each cycle restarts
 * from the same position.
 */
@Composable
fun AnimatedCssPoliceLightBar(modifier: Modifier = Modifier) {
    // Animation setup
    val infiniteTransition = rememberInfiniteTransition(label = "PoliceLightAnimation")
    val animationDurationMs = 1000
    val patternWidthFactor = 4f

    // Climbs linearly from 0 to 1 over animationDurationMs, then jumps back to 0. Because
    // drawWithCache reads it, the cached brush is rebuilt on every animation frame.
    val offsetFraction by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = animationDurationMs, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        )
    )

    Box(
        modifier = modifier
            .drawWithCache {
                val componentWidth = size.width
                val componentHeight = size.height

                // Define the wide gradient pattern
                val patternWidth = componentWidth * patternWidthFactor
                // Despite its name, patternWidthFactor also scales the height, so the pattern is
                // four times larger in both directions and the gradient runs diagonally.
                val patternHeight = componentHeight * patternWidthFactor

                // Calculate horizontal animation offset
                val animationOffsetX = offsetFraction * (patternWidth - componentWidth)
                // Unlike the horizontal shift, this one is fixed. For an 88 px tall box the
                // pattern is 352 px tall, so the offset is 132 px, which centers the pattern
                // vertically.
                val animationOffsetY = (patternHeight - componentHeight) * 0.5f

                // The four colors are spread evenly between start and end, which moves them by the
                // current offsets.
                val backgroundBrush = Brush.linearGradient(
                    colors = listOf(
                        Color.Red,
                        Color.Black,
                        Color.Red,
                        Color.Black
                    ),
                    start = Offset(-animationOffsetX, -animationOffsetY),
                    end = Offset(patternWidth - animationOffsetX, patternHeight - animationOffsetY),
                )

                // Drawn behind the content, so anything placed inside this Box would still appear
                // on top of the gradient.
                onDrawBehind {
                    drawRect(brush = backgroundBrush)
                }
            }
    )
}

@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@Composable
fun CriticalAlertFullScreen(
    title: String,
    message: String,
    onJoinClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    // The 45% black scrim covers the whole screen. Setting testTagsAsResourceId to false keeps
    // these test tags from being exposed as resource ids.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.45f))
            .semantics { testTagsAsResourceId = false }
            .testTag("critical_alert_root")
    ) {
        // wrapContentWidth lets the card take the 280 dp width of its column. The clip rounds the
        // tertiary background to match.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .wrapContentWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(ColorTokens.Dark.backgroundTertiary)
        ) {
            Column(
                modifier = Modifier.width(280.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Only the top corners are clipped, so the banner follows the card's rounded top
                // edge while its bottom stays square against the text below.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(88.dp)
                        .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                ) {
                    // Composed first so both icons paint over it. matchParentSize makes the bar
                    // fill the 88 dp banner without affecting the banner's size.
                    AnimatedCssPoliceLightBar(modifier = Modifier.matchParentSize())
                    Icon(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(12.dp)
                            .size(18.dp)
                            .testTag("critical_alert_close_btn")
                            .clickable {
                                // clickable comes after padding and size, so only the 18 dp icon
                                // itself responds to taps, not its 12 dp padding.
                                onCloseClick()
                            },
                        painter = painterResource(R.drawable.close),
                        contentDescription = "Close critical alert",
                        tint = Color.White.copy(alpha = 0.8f)

                    )

                    Icon(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(40.dp),
                        painter = painterResource(R.drawable.critical_tabler_bulb),
                        contentDescription = "Critical alert icon",
                        tint = Color.White
                    )
                }

                Spacer(Modifier.height(24.dp))
                // Title and message are centered within the fixed 280 dp column.
                Text(
                    text = title,
                    color = JalnoriaTheme.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = JalnoriaTheme.typography.h6,
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = message,
                    color = JalnoriaTheme.colors.textSecondary,
                    textAlign = TextAlign.Center,
                    style = JalnoriaTheme.typography.p4,
                )
                Spacer(Modifier.height(24.dp))
                // The label comes from a string resource, while the icon content descriptions
                // above are literal strings.
                JalnoriaButton(
                    text = stringResource(R.string.join_call),
                    onClick = onJoinClick,
                    modifier = Modifier
                        .testTag("critical_alert_join_btn")
                )
                // Adds bottom spacing under the button before the card's rounded edge.
                Spacer(Modifier.height(20.dp))
            }
        }
    }
}
