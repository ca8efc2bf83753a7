/*
 * Shows the reactions sheet as a full-screen layer with a panel at the bottom. The panel holds two
 * scrolling rows: tapping an emoji passes that exact string to onClickEmoji, and tapping a text
 * chip passes its string to onClickText. Tapping the layer calls onDismiss. The caller owns
 * visibility, so the sheet draws nothing until visible is true, and it does not hide itself after
 * a send.
 */
package com.jalnoria.android.call.ui.actionbar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/**
 * The reactions sheet at the bottom of the call: a row of emoji presets and a row of text presets.
 * A tap on either sends it; a tap outside dismisses the sheet.
 */
@Composable
fun EmojiReactionSheet(
    visible: Boolean,
    emojiDrawables: List<String>,
    emojiTexts: List<String>,
    isLandscape: Boolean,
    onClickEmoji: (String) -> Unit,
    onClickText: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // While hidden, nothing is composed, not even the dismiss layer, so taps reach the call screen
    // underneath.
    if (!visible) return
    // The clickable layer fills the window to catch taps for onDismiss, and BottomCenter anchors
    // the panel to the bottom edge.
    Box(Modifier.fillMaxSize().clickable(onClick = onDismiss).testTag("call_reaction_sheet"), contentAlignment = Alignment.BottomCenter) {
        // In landscape the panel is capped at 480dp wide instead of stretching across the whole
        // wide screen. In portrait it fills the width.
        Column(
            Modifier
                .then(if (isLandscape) Modifier.widthIn(max = 480.dp) else Modifier.fillMaxWidth())
                .background(JalnoriaTheme.colors.backgroundPopup, JalnoriaTheme.radius.largeShape)
                .padding(12.dp),
        ) {
            // Each row has its own scroll state, so scrolling the emoji row does not move the text
            // row.
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                // The emoji string is used as the text, the value sent and the test tag suffix, so
                // two identical presets get the same tag.
                emojiDrawables.forEach { emoji ->
                    Text(emoji, fontSize = 28.sp, modifier = Modifier.clickable { onClickEmoji(emoji) }.padding(8.dp).testTag("call_reaction_$emoji"))
                }
            }
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                // On each chip, the outer 4dp padding comes before clickable and so lies outside
                // the touch area. The background and the inner 8dp padding come after it, so the
                // visible chip is what can be tapped.
                emojiTexts.forEach { text ->
                    Text(
                        text, style = JalnoriaTheme.typography.p3, color = JalnoriaTheme.colors.textPrimary,
                        modifier = Modifier.padding(4.dp).clickable { onClickText(text) }
                            .background(JalnoriaTheme.colors.background, JalnoriaTheme.radius.largeShape).padding(8.dp),
                    )
                }
            }
        }
    }
}
