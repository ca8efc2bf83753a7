/*
 * Draws the message action popup and the text selection menu in Compose, keeping no state of its
 * own. MessageActionContent stacks an optional arrow, a rounded panel and then an optional second
 * arrow. The panel holds a row of reactions with a "+" button, followed by a grid of action cells
 * five to a row. Every tap goes straight out through the callbacks. computeMaxPanelWidth gives the
 * maxWidth that callers pass in. MessageActionMenuColors supplies the panel colour to both the
 * panel and Arrow, so the panel and its arrow read as one shape.
 */
package com.jalnoria.android.chat.ui.messageaction

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Colours of the message action menu, shared with other menus drawn beside it. */
object MessageActionMenuColors {
    val panel = Color(0xFF2B2F36)
    val contentDefault = Color(0xFFFFFFFF)
    val contentDisabled = Color(0x80FFFFFF)
    val pressedPill = Color(0x33FFFFFF)
    val selectedEmoji = Color(0x4D4C8DF6)
}

/**
 * computeMaxPanelWidth caps at this value. A width of 1080px with 48px edge padding at density 3
 * gives (1080 - 96) / 3 = 328dp, which is kept; at density 2 the same sum is 492dp, which is cut
 * to 360dp. A negative remainder is clamped to 0 first.
 */
private const val MAX_PANEL_WIDTH_DP = 360
/**
 * Half the arrow's base and its full height, so the arrow box is 16dp wide by 8dp tall.
 */
private val ARROW_SIZE = 8.dp
/**
 * Action cells per grid row, used by chunked below.
 */
private const val ACTIONS_PER_ROW = 5

/** The widest the panel may be: the content width less both edge paddings, and at most 360dp. */
fun computeMaxPanelWidth(width: Int, edgePaddingPx: Int, density: Density): Dp =
    with(density) { (width - 2 * edgePaddingPx).coerceAtLeast(0).toDp() }.coerceAtMost(MAX_PANEL_WIDTH_DP.dp)

/**
 * The menu card: an optional reaction bar, the action grid, and an arrow on the side facing the
 * anchor ([ArrowConfig.isBelow] puts it on top) when [arrowConfig] is given.
 */
@Composable
fun MessageActionContent(
    actions: List<MessageAction>,
    showReactionBar: Boolean,
    reactions: List<String>,
    selectedEmojis: Set<String>,
    onActionClick: (MessageAction) -> Unit,
    onReactionClick: (emoji: String, isMoreEmoji: Boolean) -> Unit,
    onMoreEmojiClick: () -> Unit,
    maxWidth: Dp,
    arrowConfig: ArrowConfig? = null,
) {
    // widthIn caps the arrows and the panel at maxWidth, so arrow offsets are measured in the same
    // column as the panel.
    Column(modifier = Modifier.widthIn(max = maxWidth)) {
        // isBelow means the menu sits below its anchor, so the arrow goes above the panel and
        // points up; the matching check after the panel handles the other case, and with no
        // arrowConfig no arrow is drawn.
        if (arrowConfig != null && arrowConfig.isBelow) Arrow(arrowConfig.arrowOffsetX, pointsUp = true)
        Column(
            modifier = Modifier
                .background(MessageActionMenuColors.panel, RoundedCornerShape(12.dp))
                .padding(8.dp),
        ) {
            // When this is false the whole reaction row, "+" included, is left out and the grid
            // starts at the top of the panel.
            if (showReactionBar) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Each emoji in reactions gets a cell whose circle is tinted when it is also
                    // in selectedEmojis; the second argument of onReactionClick is always false
                    // for these bar emojis.
                    reactions.forEach { emoji ->
                        val selected = emoji in selectedEmojis
                        Text(
                            text = emoji,
                            fontSize = 22.sp,
                            modifier = Modifier
                                .background(if (selected) MessageActionMenuColors.selectedEmoji else Color.Transparent, CircleShape)
                                .clickable { onReactionClick(emoji, false) }
                                .padding(6.dp),
                        )
                    }
                    // The trailing "+" calls onMoreEmojiClick rather than onReactionClick.
                    Text(
                        text = "+",
                        color = MessageActionMenuColors.contentDefault,
                        fontSize = 22.sp,
                        modifier = Modifier.clickable { onMoreEmojiClick() }.padding(6.dp),
                    )
                }
            }
            // chunked splits the actions into rows of five: 7 actions give a row of 5 then a row
            // of 2, and an empty list draws no grid rows.
            actions.chunked(ACTIONS_PER_ROW).forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // A disabled action is still shown, at half alpha, but its clickable is
                    // switched off, so onActionClick never fires for it.
                    row.forEach { action ->
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            modifier = Modifier
                                .alpha(if (action.enabled) 1f else 0.5f)
                                .clickable(enabled = action.enabled) { onActionClick(action) }
                                .padding(6.dp),
                        ) {
                            // The icon has no content description; the label text beneath it names
                            // the cell.
                            Image(painterResource(action.iconRes), contentDescription = null, modifier = Modifier.size(24.dp))
                            Text(stringResource(action.labelRes), color = MessageActionMenuColors.contentDefault, fontSize = 11.sp)
                        }
                    }
                }
            }
        }
        // Arrow for a menu above its anchor: drawn under the panel, pointing down.
        if (arrowConfig != null && !arrowConfig.isBelow) Arrow(arrowConfig.arrowOffsetX, pointsUp = false)
    }
}

/**
 * A triangle in the panel colour whose tip sits at centerX, measured from the column's start edge.
 */
@Composable
private fun Arrow(centerX: Dp, pointsUp: Boolean) {
    val shape = GenericShape { size, _ ->
        if (pointsUp) {
            // Pointing up: the tip is at the top middle and the base runs along the bottom edge.
            moveTo(size.width / 2, 0f); lineTo(size.width, size.height); lineTo(0f, size.height)
        } else {
            // Pointing down: the base runs along the top edge and the tip is at the bottom middle.
            moveTo(0f, 0f); lineTo(size.width, 0f); lineTo(size.width / 2, size.height)
        }
        close()
    }
    // The start padding shifts the 16dp box so its middle lands on centerX: centerX 40dp gives
    // 32dp of padding and a box spanning 32 to 48dp. Below 8dp the padding clamps to 0, so centerX
    // 5dp still puts the tip at 8dp.
    Box(
        modifier = Modifier
            .padding(start = (centerX - ARROW_SIZE).coerceAtLeast(0.dp))
            .size(ARROW_SIZE * 2, ARROW_SIZE)
            .background(MessageActionMenuColors.panel, shape),
    )
}

/** The small menu shown over a text selection: select, select all, translate and search. */
@Composable
fun TextSelectionMenuContent(
    hasSelection: Boolean,
    onSelect: () -> Unit,
    onSelectAll: () -> Unit,
    onTranslate: () -> Unit,
    onSearch: () -> Unit,
) {
    // One row of labels on a smaller rounded panel, each label its own tap target.
    Row(modifier = Modifier.background(MessageActionMenuColors.panel, RoundedCornerShape(8.dp)).padding(4.dp)) {
        // With a selection there are four entries, in order: the copy label wired to onSelect,
        // then select all, translate and search. Without a selection only select all is offered.
        val items = buildList {
            if (hasSelection) add(stringResource(com.jalnoria.android.chat.R.string.chat_message_action_copy) to onSelect)
            add(stringResource(com.jalnoria.android.chat.R.string.chat_message_action_select_all) to onSelectAll)
            if (hasSelection) add(stringResource(com.jalnoria.android.chat.R.string.chat_message_action_translate) to onTranslate)
            if (hasSelection) add(stringResource(com.jalnoria.android.chat.R.string.search_chat_history) to onSearch)
        }
        // Each pair holds a label and the callback that runs when that label is tapped.
        items.forEach { (label, onClick) ->
            Text(label, color = MessageActionMenuColors.contentDefault, fontSize = 13.sp,
                modifier = Modifier.clickable { onClick() }.padding(horizontal = 10.dp, vertical = 8.dp))
        }
    }
}
