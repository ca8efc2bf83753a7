/*
 * A base View for Compose widgets that carries View state into Compose. setEnabled writes
 * enabledState, and setPressed turns the View's press changes into Press and Release interactions
 * on hostInteractionSource. Subclasses draw in ThemedContent, which Content wraps in
 * JalnoriaTheme.
 */
package com.jalnoria.android.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.AbstractComposeView
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/**
 * A View that draws Compose content in [JalnoriaTheme], for the design kit's View widgets. The
 * View's enabled and pressed states are mirrored into [enabledState] and [hostInteractionSource],
 * so the Compose content follows the View's own clicks.
 */
abstract class JalnoriaComposeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * This is backed by Compose state, so ThemedContent recomposes when setEnabled changes it.
     */
    protected var enabledState: Boolean by mutableStateOf(true)
        private set

    protected val hostInteractionSource = MutableInteractionSource()

    /**
     * This holds the open press, kept so its Release can refer to it. It is null when the view is
     * not pressed.
     */
    private var press: PressInteraction.Press? = null

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        enabledState = enabled
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        val current = press
        // Repeated setPressed(true) emits nothing more, and a Release is sent only for an open
        // press. Offset.Zero is used because the View gives no touch position here.
        if (pressed && current == null) {
            press = PressInteraction.Press(Offset.Zero).also { hostInteractionSource.tryEmit(it) }
        } else if (!pressed && current != null) {
            hostInteractionSource.tryEmit(PressInteraction.Release(current))
            press = null
        }
    }

    @Composable
    override fun Content() {
        JalnoriaTheme(ownsWindow = false) { ThemedContent() }
    }

    @Composable
    protected abstract fun ThemedContent()
}
