/*
 * Shows a resend/delete popup for a failed message on a full-screen transparent layer, in two
 * passes. First the menu is composed far offscreen so its pixel size can be recorded. Once width
 * and height are both positive, the positioner places it relative to the anchor bubble within the
 * content bounds, with an arrow. The placed menu's root bounds are stored so taps outside them
 * dismiss the popup. Action clicks go through a dispatcher that maps each action type to the
 * resend or delete callback.
 */
package com.jalnoria.android.chat.ui.messageaction

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.utils.application

const val FAILED_POPUP_MENU_TAG = "failed_popup_menu"

@Composable
internal fun FailedMessagePopupOverlay(
    anchorBounds: PopupRect,
    contentBounds: PopupRect,
    onResendClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onOutsideClick: () -> Unit
) {
    val density = LocalDensity.current
    // Measured popup size in pixels. Both start at zero, which keeps the offscreen measuring
    // branch active until a real size arrives.
    val anchorWidth = remember { mutableIntStateOf(0) }
    val anchorHeight = remember { mutableIntStateOf(0) }
    val isMeasured = anchorWidth.intValue > 0 && anchorHeight.intValue > 0

    // Pixel metrics are derived once from the display density and truncated. For example, density
    // 2.75 gives edge padding 22, arrow gap 5 (from 5.5) and arrow inset 44.
    val popupMetrics = remember {
        PopupMetrics(
            edgePaddingPx = (application.resources.displayMetrics.density * 8f).toInt(),
            arrowGapPx = (application.resources.displayMetrics.density * 2f).toInt(),
            arrowMinInsetPx = (application.resources.displayMetrics.density * 16f).toInt()
        )
    }

    // Root-space bounds of the placed menu. While this is null, every tap counts as outside and
    // dismisses the popup.
    val menuRect = remember { mutableStateOf<Rect?>(null) }
    // The tap detector is keyed on Unit and never restarts, so it reads the callback through this
    // state to always invoke the newest lambda.
    val currentOnOutsideClick = rememberUpdatedState(onOutsideClick)

    // Recomputed only when contentBounds changes; density and metrics are taken as they were at
    // that time.
    val panelMaxWidth = remember(contentBounds) {
        computeMaxPanelWidth(
            width = contentBounds.width,
            edgePaddingPx = popupMetrics.edgePaddingPx,
            density = density
        )
    }

    val actions = remember { buildFailedActions() }
    // Rebuilt only when either callback changes, so the panel otherwise receives the same lambda
    // instance across recompositions.
    val onAction = remember(onResendClick, onDeleteClick) {
        { action: MessageAction ->
            failedActionDispatch(
                type = action.type,
                onResend = onResendClick,
                onDelete = onDeleteClick
            )
            Unit
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
            .pointerInput(Unit) {
                detectTapGestures(onTap = { tapOffset ->
                    val bounds = menuRect.value
                    if (bounds == null || !bounds.contains(tapOffset)) {
                        currentOnOutsideClick.value()
                    }
                })
            }
    ) {
        if (isMeasured) {
            // Placement is recalculated whenever the anchor, the content bounds or the measured
            // size changes. The popup is always treated as outgoing here.
            val placement = remember(anchorBounds, contentBounds, anchorWidth.intValue, anchorHeight.intValue) {
                MessageActionPopupPositioner.place(
                    input = SelectionAnchorInput(bubble = anchorBounds),
                    content = contentBounds,
                    popupWidth = anchorWidth.intValue,
                    popupHeight = anchorHeight.intValue,
                    isOutgoing = true,
                    metrics = popupMetrics
                )
            }

            Box(
                modifier = Modifier
                    .offset { IntOffset(placement.x, placement.y) }
                    .onGloballyPositioned { coords ->
                        menuRect.value = coords.boundsInRoot()
                    }
                    .testTag(FAILED_POPUP_MENU_TAG)
            ) {
                MessageActionContent(
                    actions = actions,
                    showReactionBar = false,
                    reactions = emptyList(),
                    selectedEmojis = emptySet(),
                    onActionClick = onAction,
                    onReactionClick = { _, _ -> },
                    onMoreEmojiClick = {},
                    maxWidth = panelMaxWidth,
                    arrowConfig = ArrowConfig(
                        isBelow = placement.isBelow,
                        arrowOffsetX = density.run { placement.arrowOffsetXPx.toDp() }
                    )
                )
            }
        } else {
            // 先在屏幕外测量菜单尺寸。
            Box(
                modifier = Modifier.offset { IntOffset(-9999, -9999) }
                    .onGloballyPositioned { coords ->
                        val w = coords.size.width
                        val h = coords.size.height
                        // Zero-size layout passes are ignored so measuring continues. Setting both
                        // values makes isMeasured true on the next recomposition. The arrow
                        // settings in this pass only affect the measured size.
                        if (w > 0 && h > 0) {
                            anchorWidth.intValue = w
                            anchorHeight.intValue = h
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
                    maxWidth = panelMaxWidth,
                    arrowConfig = ArrowConfig(isBelow = true, arrowOffsetX = 60.dp)
                )
            }
        }
    }
}

/**
 * The list order determines the order of the actions in the panel.
 */
fun buildFailedActions(): List<MessageAction> {
    return listOf(
        MessageAction.resend(),
        MessageAction.delete()
    )
}

fun failedActionDispatch(
    type: MessageAction.Type,
    onResend: () -> Unit,
    onDelete: () -> Unit
) {
    // Any action type other than RESEND or DELETE is silently ignored.
    when (type) {
        MessageAction.Type.RESEND -> onResend()
        MessageAction.Type.DELETE -> onDelete()
        else -> {}
    }
}
