/*
 * Draws an action bar for a message multi-select mode: a header showing how many messages are
 * selected out of the total, then a row of four equally weighted actions. CombineForwardBar only
 * reads a SelectMessageState that the caller owns. It hands each action to IconWithText or
 * RecallIconWithText, which draw a tinted 24dp icon above a caption and pass taps to the caller's
 * lambdas. Forward, copy and save depend on the selected ids, while recall depends only on the
 * recallable ids, so recall can be enabled while the others are disabled, or the reverse.
 */
package com.jalnoria.android.chat.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R

/**
 * Every callback defaults to a no-op, so a caller that omits one gets an action that can look
 * enabled yet do nothing when tapped. The PreviewParameter annotation only feeds sample states to
 * tooling previews.
 */
@Composable
fun CombineForwardBar(
    @PreviewParameter(StateSelectMessageModelDataProvider::class) stateData: SelectMessageState,
    onForwardClick: () -> Unit = {},
    onCopyClick: () -> Unit = {},
    onSaveClick: () -> Unit = {},
    onRecallClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(JalnoriaTheme.colors.backgroundSecondary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(JalnoriaTheme.colors.backgroundTertiary)
                .padding(vertical = 4.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The label joins two collection sizes and a string resource; for example, 3 selected
            // ids and a total of 20 give "3/20 " followed by the hint text.
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = "${stateData.selectedMessageIds.size}/${stateData.totalMessageCount} ${stringResource(R.string.chat_message_input_hint)}",
                color = JalnoriaTheme.colors.textPrimary,
                style = JalnoriaTheme.typography.h7
            )
        }
        // Each child takes weight(1f), so all four share the width left after the 8dp side padding
        // equally, and SpaceAround has no spare width left to distribute.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ) {
            IconWithText(
                iconPainter = painterResource(R.drawable.ic_chat_pinned_manage_forward),
                text = stringResource(R.string.chat_message_action_forward),
                isEnabled = stateData.selectedMessageIds.isNotEmpty(),
                onClick = onForwardClick,
                modifier = Modifier.weight(1f)
            )

            IconWithText(
                iconPainter = painterResource(R.drawable.chat_message_action_copy),
                text = stringResource(R.string.chat_message_action_copy),
                isEnabled = stateData.selectedMessageIds.isNotEmpty(),
                onClick = onCopyClick,
                modifier = Modifier.weight(1f)
            )
            IconWithText(
                iconPainter = painterResource(R.drawable.ic_chat_pinned_manage_save_notes),
                text = stringResource(R.string.chat_message_action_save_to_note),
                isEnabled = stateData.selectedMessageIds.isNotEmpty(),
                onClick = onSaveClick,
                modifier = Modifier.weight(1f)
            )

            // The same size drives both the enabled state and the caption suffix; 2 recallable ids
            // enable the action and show the count 2, while 0 disables it and leaves the caption
            // bare.
            val count = stateData.recallableMessageIds.size
            val canRecall = count > 0
            RecallIconWithText(
                iconPainter = painterResource(R.drawable.chat_message_action_recall),
                text = stringResource(R.string.chat_message_action_recall),
                isEnabled = canRecall,
                count = count,
                onClick = onRecallClick,
                modifier = Modifier.weight(1f)
            )
        }
    }
}

/**
 * A single colour, chosen from isEnabled, tints both the icon and the caption, so a disabled
 * action looks greyed, and clickable with enabled set to false ignores taps. Captions wrap to at
 * most two lines before being ellipsized.
 */
@Composable
fun IconWithText(iconPainter: Painter, text: String, isEnabled: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val textColor = if (isEnabled) JalnoriaTheme.colors.textPrimary else JalnoriaTheme.colors.textDisabled

    // Because clickable comes before padding, the tap area also covers the 4dp horizontal padding
    // and the whole weighted width that the caller's modifier gives.
    Column(
        modifier = modifier
            .clickable(
                enabled = isEnabled,
                onClick = { onClick() }
            )
            .padding(horizontal = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The caption is reused as the icon's content description for accessibility services.
        Image(
            painter = iconPainter,
            contentDescription = text,
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(textColor)
        )

        Spacer(Modifier.height(5.dp))

        Text(
            text = text,
            color = textColor,
            style = JalnoriaTheme.typography.p4,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

/**
 * Follows the same layout as IconWithText, but when enabled it tints with the theme's error colour
 * and can add a count to the caption.
 */
@Composable
fun RecallIconWithText(
    iconPainter: Painter,
    text: String,
    isEnabled: Boolean,
    count: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val textColor = if (isEnabled) JalnoriaTheme.colors.textError else JalnoriaTheme.colors.textDisabled
    // The count is appended only when it is positive; for example, count 3 gives the caption
    // followed by " (3)", while 0 or any negative value leaves the caption unchanged.
    val displayText = if (count > 0) "$text ($count)" else text

    Column(
        modifier = modifier
            .clickable(enabled = isEnabled, onClick = { onClick() })
            .padding(horizontal = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The content description uses the bare text, so the count appears only in the visible
        // caption.
        Image(
            painter = iconPainter,
            contentDescription = text,
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(textColor)
        )
        Spacer(Modifier.height(5.dp))
        Text(
            text = displayText,
            color = textColor,
            style = JalnoriaTheme.typography.p4,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}
