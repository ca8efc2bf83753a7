/*
 * Shows a message action popup in two passes. First it renders the content far offscreen to learn
 * its pixel size. Then MessageActionPopupPositioner places it against the bubble, the content area
 * and the selection rows, and the content is drawn at those coordinates. Width and height are held
 * in composition state, and a width of zero sends the popup back through measuring. FULL mode
 * shows reactions and quick actions. Other modes show only the selection actions, and their clicks
 * are routed to onSelectionActionClick.
 */
package com.jalnoria.android.chat.ui.messageaction

import android.graphics.Rect
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import com.jalnoria.android.base.utils.application

/**
 * Full-screen overlay that measures, positions, and renders the popup content.
 */
@Composable
internal fun MessageActionPopupOverlay(
    bubbleBounds: PopupRect,
    contentBounds: PopupRect,
    selectionRows: SelectionRowRects,
    isOutgoing: Boolean,
    config: MessageActionConfigBuilder.Config,
    menuMode: MessageActionPopup.MenuMode,
    selectionActions: List<MessageAction>,
    onMenuBoundsChanged: (Rect?) -> Unit,
    /**
     * Invoked when the anchor mode, placement mode or menu mode produces a new placement.
     */
    onPlaced: (PopupPlacement, popupHeightPx: Int) -> Unit,
    onReactionClick: (emoji: String, isMoreEmoji: Boolean) -> Unit,
    onMoreEmojiClick: () -> Unit,
    onActionClick: (MessageAction) -> Unit,
    onSelectionActionClick: (MessageAction) -> Unit,
) {
    // Converts pixel offsets into the dp values that ArrowConfig takes.
    val density = LocalDensity.current
    // Pixel metrics derived from the display density (8dp, 2dp, 16dp).
    val metrics = remember {
        PopupMetrics(
            (application.resources.displayMetrics.density * 8f).toInt(),
            (application.resources.displayMetrics.density * 2f).toInt(),
            (application.resources.displayMetrics.density * 16f).toInt(),
        )
    }
    // Recomputed only when the content width changes, using the edge padding from the metrics.
    val maxPanelWidth = remember(contentBounds.width) {
        computeMaxPanelWidth(contentBounds.width, metrics.edgePaddingPx, density)
    }

    // Keyed on menuMode, maxPanelWidth and selectionActions, so switching mode, panel width or
    // action list resets the width to 0
    // and sends the popup back through the measuring phase. Height needs no key because the next
    // measurement overwrites it.
    var popupWidth by remember(menuMode, maxPanelWidth, selectionActions) { mutableIntStateOf(0) }
    // Measuring runs whenever either dimension is zero, so resetting the width alone is enough.
    var popupHeight by remember { mutableIntStateOf(0) }

    // Rebuilt only when the bubble or the selection rows change. A missing start or end row stays
    // null.
    val input = remember(bubbleBounds, selectionRows) {
        SelectionAnchorInput(
            bubble = bubbleBounds,
            startRow = selectionRows.start?.toPopupRect(),
            endRow = selectionRows.end?.toPopupRect(),
        )
    }

    // Outside FULL mode, the reaction list and selected emojis are empty and the reaction bar is
    // hidden.
    val isFull = menuMode == MessageActionPopup.MenuMode.FULL
    val reactions = if (isFull) config.reactions else emptyList()
    val selectedEmojis = if (isFull) config.selectedEmojis else emptySet()
    val showReactionBar = isFull && config.showReactionBar
    val actions = if (isFull) config.quickActions else selectionActions
    val onPrimaryClick = if (isFull) onActionClick else onSelectionActionClick

    Box(modifier = Modifier.fillMaxSize()) {
        // After a reset, the height can still hold an old value while the width is zero, and this
        // test still chooses measuring.
        if (popupWidth == 0 || popupHeight == 0) {
            // Phase 1 — render offscreen to measure actual popup dimensions.
            SideEffect { onMenuBoundsChanged(null) }
            Box(
                modifier = Modifier
                    .offset { IntOffset(MEASURE_OFFSET_PX, MEASURE_OFFSET_PX) }
                    .onGloballyPositioned { coords ->
                        if (coords.size.width > 0 && coords.size.height > 0) {
                            // Zero-sized layouts are skipped so an empty pass cannot leave a
                            // dimension at zero. Writing both values recomposes into the placement
                            // branch.
                            popupWidth = coords.size.width
                            popupHeight = coords.size.height
                        }
                    },
            ) {
                // The offscreen copy gets no-op handlers. It draws the arrow with a fixed offset,
                // so the measured size includes the arrow.
                MessageActionContent(
                    actions = actions,
                    showReactionBar = showReactionBar,
                    reactions = reactions,
                    selectedEmojis = selectedEmojis,
                    onActionClick = {},
                    onReactionClick = { _, _ -> },
                    onMoreEmojiClick = {},
                    maxWidth = maxPanelWidth,
                    arrowConfig = ArrowConfig(true, with(density) { MEASURE_ARROW_OFFSET_PX.toDp() }),
                )
            }
        } else {
            // Phase 2 — place at final computed coordinates.
            val placement: PopupPlacement = remember(
                contentBounds, input, popupWidth, popupHeight, isOutgoing,
            ) {
                // Recomputed whenever the content bounds, anchor input, measured size or direction
                // changes.
                MessageActionPopupPositioner.place(
                    input = input,
                    content = contentBounds,
                    popupWidth = popupWidth,
                    popupHeight = popupHeight,
                    isOutgoing = isOutgoing,
                    metrics = metrics,
                )
            }

            // Report the new placement outside of composition.
            LaunchedEffect(placement.anchor.mode, placement.placementMode, menuMode) {
                // Keyed only on the modes, so a change in coordinates alone does not report again.
                // The popupHeight value is the one read when the effect starts.
                onPlaced(placement, popupHeight)
            }

            // Reports root-relative bounds each time the placed popup is laid out, replacing the
            // null sent while measuring.
            Box(
                modifier = Modifier
                    .offset { IntOffset(placement.x, placement.y) }
                    .onGloballyPositioned { coords ->
                        onMenuBoundsChanged(coords.boundsInRoot().toAndroidRect())
                    },
            ) {
                MessageActionContent(
                    actions = actions,
                    showReactionBar = showReactionBar,
                    reactions = reactions,
                    selectedEmojis = selectedEmojis,
                    onActionClick = onPrimaryClick,
                    onReactionClick = onReactionClick,
                    onMoreEmojiClick = onMoreEmojiClick,
                    maxWidth = maxPanelWidth,
                    arrowConfig = ArrowConfig(placement.isBelow, with(density) { placement.arrowOffsetXPx.toDp() }),
                )
            }
        }
    }
}

/**
 * Pushes the measuring copy well outside the visible area.
 */
private const val MEASURE_OFFSET_PX = -9999
/**
 * Arrow offset used only while measuring.
 */
private const val MEASURE_ARROW_OFFSET_PX = 100
