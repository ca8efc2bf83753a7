/*
 * Shows a one-item popup menu at a given point over a parent Box, with a full-size layer behind it
 * that calls onDismiss on any tap. The panel's measured size feeds its own offset, which clamps
 * the point so the panel stays inside rootSize.
 */
package com.jalnoria.android.chat.gif.compose

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

import com.jalnoria.android.base.ui.compose.menu.JalnoriaDropdownMenuItem
import com.jalnoria.android.base.ui.compose.menu.JalnoriaDropdownMenuItemColors
import com.jalnoria.android.base.ui.compose.menu.JalnoriaDropdownMenuPanel
import com.jalnoria.android.chat.ui.messageaction.MessageActionMenuColors

import kotlin.math.roundToInt

@Composable
fun BoxScope.GifFavoriteMenu(
    visible: Boolean,
    position: Offset,
    rootSize: IntSize,
    onDismiss: () -> Unit,
    iconRes: Int,
    labelRes: Int,
    onClick: () -> Unit,
) {
    // Returning early emits nothing, so the remembered menuSize leaves composition and starts
    // again at zero on the next show.
    if (!visible) return

    // Tapping anywhere outside the menu dismisses it
    Box(
        modifier = Modifier
            .matchParentSize()
            .pointerInput(Unit) { detectTapGestures { onDismiss() } }
    )

    // On the first frame this is zero, so the clamp uses the whole root; onSizeChanged then stores
    // the real size and the offset lambda reads it at placement.
    var menuSize by remember { mutableStateOf(IntSize.Zero) }
    JalnoriaDropdownMenuPanel(
        color = MessageActionMenuColors.panel,
        modifier = Modifier
            .align(Alignment.TopStart)
            .onSizeChanged { menuSize = it }
            .offset {
                // Keep the menu fully inside the root bounds
                val left = position.x.roundToInt()
                val top = position.y.roundToInt()
                // With root width 1080, menu 400 and x 900, maxX is 680 and left becomes 680.
                // coerceAtLeast(0) keeps the range valid when the menu is larger than the root,
                // pinning it to 0.
                val maxX = (rootSize.width - menuSize.width).coerceAtLeast(0)
                val maxY = (rootSize.height - menuSize.height).coerceAtLeast(0)
                IntOffset(
                    left.coerceIn(0, maxX),
                    top.coerceIn(0, maxY),
                )
            },
    ) {
        // The item's action runs before onDismiss, so the menu closes only after the caller's
        // handler returns.
        JalnoriaDropdownMenuItem(
            text = stringResource(labelRes),
            iconRes = iconRes,
            onClick = {
                onClick()
                onDismiss()
            },
            colors = JalnoriaDropdownMenuItemColors(
                content = MessageActionMenuColors.contentDefault,
                pressedPill = MessageActionMenuColors.pressedPill
            )
        )
    }
}
