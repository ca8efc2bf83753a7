/*
 * Provides full-width Compose buttons for the migration screens. The primary button delegates to
 * JalnoriaButton, while the secondary and stack buttons go through MigrationTextButton, which
 * picks its content color from the enabled and danger flags. MigrationButtonStack takes two
 * nullable MigrationAction values and shows only the ones present, primary above secondary.
 */
package com.jalnoria.android.migration.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jalnoria.android.base.ui.compose.JalnoriaButton
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

@Composable
fun MigrationPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    JalnoriaButton(
        text = text,
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
    )
}

@Composable
fun MigrationSecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isDestructive: Boolean = false,
) {
    // Always enabled, since no enabled value is passed on, and isDestructive becomes danger; the
    // vertical inset adds to the fixed 44 dp height of the text button.
    MigrationTextButton(text = text, onClick = onClick, danger = isDestructive, modifier = modifier.padding(vertical = JalnoriaTheme.spacing.insetXSmall))
}

@Composable
fun MigrationTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    danger: Boolean = false,
) {
    // Same color is used for both enabled and disabled content states
    val contentColor = if (enabled) {
        // Disabled wins over danger, so enabled=false with danger=true still gives textDisabled,
        // while enabled=true with danger=true gives textError.
        if (danger) JalnoriaTheme.colors.textError else JalnoriaTheme.colors.textSecondary
    } else {
        JalnoriaTheme.colors.textDisabled
    }
    // The fill and height are chained after the caller's modifier, so they are applied on top of
    // whatever the caller passed.
    TextButton(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(44.dp),
        enabled = enabled,
        shape = JalnoriaTheme.radius.largeShape,
        colors = ButtonDefaults.textButtonColors(
            contentColor = contentColor,
            disabledContentColor = contentColor,
        ),
    ) {
        Text(
            text = text,
            style = JalnoriaTheme.typography.p2,
        )
    }
}

@Composable
fun MigrationButtonStack(
    primary: MigrationAction?,
    secondary: MigrationAction?,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // A null primary emits nothing, and spacedBy only puts the 8 dp gap between buttons that
        // are emitted, so a lone button gets no gap.
        primary?.let { action ->
            MigrationPrimaryButton(
                text = action.text,
                onClick = action.onClick,
                enabled = action.enabled,
            )
        }
        // This uses MigrationTextButton directly, so the secondary here has no extra vertical
        // inset, unlike MigrationSecondaryButton.
        secondary?.let { action ->
            MigrationTextButton(
                text = action.text,
                onClick = action.onClick,
                enabled = action.enabled,
                danger = action.danger,
            )
        }
    }
}
