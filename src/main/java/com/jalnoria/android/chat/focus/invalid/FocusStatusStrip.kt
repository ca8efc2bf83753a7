/*
 * Renders a one-row warning strip driven by the controller's stripVisible flow. Tapping the row
 * opens settings, and tapping the close icon records the current episode as dismissed.
 * dismissStrip sets the in-memory dismissed episode, so stripVisible turns false and the strip
 * recomposes away. The extension function hosts the same composable inside a ComposeView for
 * view-based screens.
 */
package com.jalnoria.android.chat.focus.invalid

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalnoria.android.base.R
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

@Composable
fun FocusStatusStrip(
    controller: FocusInvalidController,
    onOpenSettings: () -> Unit,
) {
    // With the default minimum state, collection pauses while the lifecycle is below STARTED, and
    // the StateFlow's current value is the first state.
    val visible by controller.stripVisible.collectAsStateWithLifecycle()
    // isSignedIn is a plain call rather than a flow, so it is re-read only when this composable
    // recomposes, for example when visibility changes.
    if (!visible || !controller.isSignedIn()) return

    // The whole row opens settings. The close icon's own clickable takes taps on the icon, so
    // those taps reach dismissStrip instead of onOpenSettings.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(JalnoriaTheme.colors.warning.copy(alpha = 0.16f))
            .clickable(onClick = onOpenSettings)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative, so it has no content description. The close icon below does
        // carry one.
        Icon(
            painter = painterResource(R.drawable.migration_ic_alert_triangle),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = JalnoriaTheme.colors.textWarning,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = stringResource(com.jalnoria.android.chat.R.string.focus_strip_title),
            style = JalnoriaTheme.typography.h6,
            color = JalnoriaTheme.colors.textPrimary,
        )
        Spacer(Modifier.width(4.dp))
        // weight(1f) gives the subtitle the leftover width and ellipsizes it to one line, which
        // keeps the action text and the close icon fully visible.
        Text(
            text = stringResource(com.jalnoria.android.chat.R.string.focus_strip_subtitle),
            modifier = Modifier.weight(1f),
            style = JalnoriaTheme.typography.p3,
            color = JalnoriaTheme.colors.textSecondary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            text = stringResource(com.jalnoria.android.chat.R.string.focus_strip_action),
            modifier = Modifier.padding(start = 12.dp),
            style = JalnoriaTheme.typography.p3,
            color = JalnoriaTheme.colors.textInfo,
        )
        // The episode is read when the icon is tapped, not when the strip is composed, so the
        // dismissal matches the focus at the time of the tap. remember, keyed on the controller,
        // keeps the same lambda across recompositions.
        Icon(
            painter = painterResource(com.jalnoria.android.base.R.drawable.base_ic_close),
            contentDescription = stringResource(com.jalnoria.android.chat.R.string.focus_strip_close),
            modifier = Modifier
                .padding(start = 8.dp)
                .size(20.dp)
                .clickable(onClick = remember(controller) {
                    { controller.dismissStrip(controller.currentEpisode()) }
                }),
            tint = JalnoriaTheme.colors.icon,
        )
    }
}

/** Binds the strip into this ComposeView, disposed with the view tree lifecycle. */
fun ComposeView.bindFocusStatusStrip(
    controller: FocusInvalidController,
    onOpenSettings: () -> Unit,
) {
    // The composition is disposed when the view tree's lifecycle owner is destroyed, not when the
    // view detaches from its window.
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    // Wrapping in JalnoriaTheme gives the strip the theme's colors and typography.
    setContent {
        JalnoriaTheme {
            FocusStatusStrip(controller, onOpenSettings)
        }
    }
}
