/*
 * Places an action bubble next to a text selection in two passes. The first pass composes the
 * action panel far off-screen to read its pixel size. Once a nonzero size is recorded, the second
 * pass composes the visible panel at a computed offset. Placement prefers above the selection,
 * then below; otherwise it pins the panel to a screen edge, or centres it vertically when the
 * selection is taller than half the screen. The bubble rectangle is reported through
 * onPopupPositioned, and an arrow is drawn only when the bubble fits beside the selection.
 */
package com.jalnoria.android.chat.ui.textpreview

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.jalnoria.android.chat.ui.messageaction.ArrowConfig
import com.jalnoria.android.chat.ui.messageaction.MessageAction
import com.jalnoria.android.chat.ui.messageaction.MessageActionContent
import com.jalnoria.android.chat.ui.messageaction.computeMaxPanelWidth

/**
 * 文本选择气泡 Overlay：测量气泡尺寸，找空间定位，渲染气泡。
 */
@Composable
internal fun TextPreviewSelectionOverlay(
    selectionBounds: android.graphics.Rect,
    screenWidth: Int,
    screenHeight: Int,
    actions: List<MessageAction>,
    onActionClick: (MessageAction) -> Unit,
    onPopupPositioned: (android.graphics.Rect) -> Unit,
) {
    val density = LocalDensity.current

    // 气泡尺寸，由测量层回填
    var bubbleWidth by remember { mutableIntStateOf(0) }
    var bubbleHeight by remember { mutableIntStateOf(0) }
    var measured by remember { mutableStateOf(false) }

    // Both values are truncated to whole pixels. For example, at density 2.75 the margin is 44px
    // and the gap is 22px.
    val marginPx = with(density) { 16.dp.toPx().toInt() }
    val gapPx = with(density) { 8.dp.toPx().toInt() }

    // The same width limit is passed to both passes, so the measured size matches the size
    // rendered later.
    val maxPanelWidthPx = remember(screenWidth, marginPx) {
        computeMaxPanelWidth(screenWidth, marginPx, density)
    }

    // 外层全屏 Box
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // 第一次渲染：离屏测量气泡尺寸（不显示）
        if (!measured) {
            // The huge negative offset keeps this copy out of view while it is still laid out, and
            // its callbacks do nothing.
            Box(
                modifier = Modifier
                    .offset { IntOffset(-9999, -9999) }
                    .onGloballyPositioned { coords ->
                        if (coords.size.width > 0 && coords.size.height > 0) {
                            bubbleWidth = coords.size.width
                            bubbleHeight = coords.size.height
                            measured = true
                        }
                    }
            ) {
                MessageActionContent(
                    actions = actions,
                    showReactionBar = false,
                    reactions = emptyList(),
                    selectedEmojis = emptySet(),
                    onActionClick = {},
                    onReactionClick = { _, _ -> },
                    onMoreEmojiClick = {},
                    maxWidth = maxPanelWidthPx
                )
            }
        }

        // 第二次渲染：测量完成后定位气泡
        if (measured && bubbleWidth > 0 && bubbleHeight > 0) {
            // 水平居中
            val bubbleX = ((screenWidth - bubbleWidth) / 2)
                .coerceIn(marginPx, screenWidth - bubbleWidth - marginPx)
            val selHeight = selectionBounds.bottom - selectionBounds.top

            // Both spaces exclude the screen margin, and the needed height includes the gap. With
            // screenHeight 2000, margin 44, selection 300..400, bubble 150 and gap 22, spaceAbove
            // is 256, which is at least 172, so bubbleY is 300-22-150=128.
            val spaceAbove = selectionBounds.top - marginPx
            val spaceBelow = screenHeight - selectionBounds.bottom - marginPx
            val bubbleNeeded = bubbleHeight + gapPx

            // With screenHeight 2000, a selection 1100px tall takes this branch, which centres the
            // bubble and drops the arrow.
            val tooHigh = selHeight > screenHeight * 0.5  // 选区超过半屏才居中

            val bubbleY: Int
            val showBelow: Boolean
            val hasSpace: Boolean  // 是否有足够空间显示气泡

            if (tooHigh) {
                bubbleY = (screenHeight - bubbleHeight) / 2
                showBelow = false
                hasSpace = false
            } else if (spaceAbove >= bubbleNeeded) {
                bubbleY = (selectionBounds.top - gapPx - bubbleHeight).coerceAtLeast(marginPx)
                showBelow = false
                hasSpace = true
            } else if (spaceBelow >= bubbleNeeded) {
                bubbleY = (selectionBounds.bottom + gapPx).coerceAtMost(screenHeight - bubbleHeight - marginPx)
                showBelow = true
                hasSpace = true
            } else {
                // When neither side fits, the bubble sticks to the bottom margin if there is more
                // room below, or otherwise to the top margin.
                if (spaceAbove < spaceBelow) {
                    bubbleY = screenHeight - bubbleHeight - marginPx
                    showBelow = true
                } else {
                    bubbleY = marginPx
                    showBelow = false
                }
                hasSpace = false
            }

            // The rectangle uses the same pixel coordinates as the offsets below.
            onPopupPositioned(android.graphics.Rect(bubbleX, bubbleY, bubbleX + bubbleWidth, bubbleY + bubbleHeight))

            // The arrow x is the selection centre relative to the bubble's left edge, clamped to
            // 16dp from each end. With centre 500, bubbleX 100, width 600 and pad 44, it is 400px
            // before conversion to dp. The coerceAtLeast keeps the range valid when the bubble is
            // narrower than two pads.
            val arrowConfig = if (hasSpace) {
                val selCenterX = (selectionBounds.left + selectionBounds.right) / 2
                val arrowPadPx = with(density) { 16.dp.toPx() }
                val arrowCenterX = with(density) { (selCenterX - bubbleX).toFloat()
                    .coerceIn(arrowPadPx, (bubbleWidth - arrowPadPx).coerceAtLeast(arrowPadPx)).toDp() }
                ArrowConfig(isBelow = showBelow, arrowOffsetX = arrowCenterX)
            } else null

            // Only this visible copy receives the real click handler and the arrow.
            Box(
                modifier = Modifier
                    .offset { IntOffset(bubbleX, bubbleY) }
            ) {
                MessageActionContent(
                    actions = actions,
                    showReactionBar = false,
                    reactions = emptyList(),
                    selectedEmojis = emptySet(),
                    onActionClick = onActionClick,
                    onReactionClick = { _, _ -> },
                    onMoreEmojiClick = {},
                    maxWidth = maxPanelWidthPx,
                    arrowConfig = arrowConfig
                )
            }
        }
    }
}
