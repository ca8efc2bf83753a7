/*
 * Animates incoming reactions and hosts the barrage text input. Emoji and text bubbles both go
 * through RisingBubble, which places its content at a horizontal percentage of the parent's width.
 * Over the message's duration it moves the content up from near the bottom and fades it to half
 * opacity, then calls onFinished once so the caller can remove it. BarrageInputOverlay is a
 * stateless field whose text lives with the caller.
 */
package com.jalnoria.android.call.ui.barrage

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.clickable
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import com.jalnoria.android.call.R
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.call.data.EmojiBubbleMessage
import com.jalnoria.android.call.data.TextBubbleMessage

/** One emoji reaction rising from the bottom at its column, with the sender's name; [onFinished] once it has risen. */
@Composable
fun EmojiBubbleView(bubbleMessage: EmojiBubbleMessage, onFinished: () -> Unit) {
    // The message's start percentage and duration control placement and timing. The emoji is drawn
    // above the sender's name.
    RisingBubble(bubbleMessage.startOffsetPercent, bubbleMessage.durationMillis, onFinished, "call_emoji_bubble") {
        Text(bubbleMessage.emoji, fontSize = 32.sp)
        Text(bubbleMessage.userName, style = JalnoriaTheme.typography.p3, color = JalnoriaTheme.colors.textPrimary)
    }
}

/** One preset text reaction rising like an emoji bubble: its emojis, text and sender. */
@Composable
fun TextBubbleView(bubble: TextBubbleMessage, onFinished: () -> Unit) {
    RisingBubble(bubble.startOffsetPercent, bubble.durationMillis, onFinished, "call_text_bubble") {
        // The userId line is skipped when empty, so the bubble can show only the labelled line.
        if (bubble.userId.isNotEmpty()) Text(bubble.userId, fontSize = 24.sp)
        Text(
            bubble.userName + " · " + bubble.senderName,
            style = JalnoriaTheme.typography.p3,
            color = JalnoriaTheme.colors.textPrimary,
            modifier = Modifier.background(JalnoriaTheme.colors.backgroundPopup, JalnoriaTheme.radius.largeShape).padding(6.dp),
        )
    }
}

@Composable
private fun RisingBubble(startPercent: Int, durationMillis: Long, onFinished: () -> Unit, tag: String, content: @Composable () -> Unit) {
    // Remembered so recomposition keeps the running animation and does not restart it from zero.
    val progress = remember { Animatable(0f) }
    // onFinished is read through updated state, so the effect, which starts only once, still calls
    // the caller's latest callback.
    val finished by rememberUpdatedState(onFinished)
    // Keyed on Unit, the animation runs once for each time the bubble enters composition. finished
    // is called only after animateTo completes, and it is skipped if the bubble leaves composition
    // first.
    LaunchedEffect(Unit) {
        // The duration is floored at 1ms, so a zero or negative value ends almost at once without
        // being handed to tween as-is.
        progress.animateTo(1f, tween(durationMillis.toInt().coerceAtLeast(1), easing = LinearEasing))
        finished()
    }
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // The percentage is clamped to 0..100, so the column's left edge stays within the width.
        // For example, 25 on a 400dp-wide screen gives x = 100dp.
        val x = maxWidth * (startPercent.coerceIn(0, 100) / 100f)
        // The bubble rises through 60% of the height, offset 80dp up. At 800dp high, y goes from
        // 720dp at progress 0 to 240dp at progress 1, while alpha drops from 1 to 0.5.
        val y = maxHeight * (1f - progress.value * 0.6f) - 80.dp
        Column(
            Modifier.offset(x, y).alpha(1f - progress.value * 0.5f).testTag(tag),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) { content() }
    }
}

/** The barrage text box over the screen: typing, Send, and a tap outside to dismiss. */
@Composable
fun BarrageInputOverlay(text: String, onTextChange: (String) -> Unit, onSend: () -> Unit, onDismiss: () -> Unit) {
    // A full-screen layer calls onDismiss when tapped, and the input row is anchored to the
    // bottom.
    Box(Modifier.fillMaxSize().clickable(onClick = onDismiss), contentAlignment = Alignment.BottomCenter) {
        // imePadding lifts the row above the on-screen keyboard, so the field stays visible while
        // typing.
        Row(
            Modifier.fillMaxWidth().imePadding().background(JalnoriaTheme.colors.backgroundPopup).padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The field is single-line and weighted to fill whatever width the Send button leaves.
            // The text is only stored by the caller through onTextChange.
            BasicTextField(
                value = text, onValueChange = onTextChange, singleLine = true,
                textStyle = JalnoriaTheme.typography.p2.copy(color = JalnoriaTheme.colors.textPrimary),
                cursorBrush = SolidColor(JalnoriaTheme.colors.textPrimary),
                modifier = Modifier.weight(1f).testTag("call_barrage_input"),
            )
            // Send only calls onSend. Clearing the text and closing the overlay are left to the
            // caller.
            TextButton(onClick = onSend) { Text(stringResource(R.string.call_critical_alert_confirm_view_button_send)) }
        }
    }
}
