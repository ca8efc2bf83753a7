/*
 * Draws a full-screen transparent layer whose tap calls onDismiss, with a small rounded surface at
 * the press point holding the unlink action. The surface's measured size feeds back into its
 * placement: the first frame positions it as if it had no size, and the next pulls it inside the
 * screen. Tapping the action only calls onUnlink; closing the menu afterwards is left to the
 * caller.
 */
package com.jalnoria.android.linkeddevices

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.jalnoria.android.R
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/**
 * A one-item menu at the long-pressed point, kept inside [screenSize]; a tap anywhere else
 * dismisses it.
 */
@Composable
fun LinkedDeviceUnlinkMenu(
    position: Offset,
    screenSize: IntSize,
    onDismiss: () -> Unit,
    onUnlink: () -> Unit,
) {
    // Zero until the surface is measured. onSizeChanged then writes the real size, which
    // recomposes and recomputes x and y.
    var menuSize by remember { mutableStateOf(IntSize.Zero) }
    // indication = null, so tapping the backdrop shows no ripple.
    Box(
        Modifier
            .fillMaxSize()
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onDismiss)
    ) {
        // Keeps the menu's right edge on screen. Example: width 1080, menu 300 and a press at 900
        // give coerceIn(0, 780), so x = 780. coerceAtLeast(0) keeps the range valid when the menu
        // is wider than the screen, where coerceIn would otherwise throw; the menu then sits at 0.
        val x = position.x.toInt().coerceIn(0, (screenSize.width - menuSize.width).coerceAtLeast(0))
        val y = position.y.toInt().coerceIn(0, (screenSize.height - menuSize.height).coerceAtLeast(0))
        Surface(
            modifier = Modifier
                .offset { IntOffset(x, y) }
                .onSizeChanged { menuSize = it },
            shape = RoundedCornerShape(8.dp),
            color = JalnoriaTheme.colors.bg,
            shadowElevation = 4.dp,
        ) {
            Text(
                text = stringResource(R.string.linked_devices_unlink_action),
                color = JalnoriaTheme.colors.textPrimary,
                modifier = Modifier
                    .clickable(onClick = onUnlink)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            )
        }
    }
}
