package com.jalnoria.android.migration.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.widget.MessageDialog

/**
 * Always composed with show = true, so callers hide it by not composing it. Dismissing counts as
 * keep, never as go.
 */
@Composable
fun MigrationConfirmDialog(
    title: String,
    message: String,
    keepText: String,
    goText: String,
    onKeep: () -> Unit,
    onGo: () -> Unit,
    goDanger: Boolean = false,
) {
    MessageDialog(
        show = true,
        title = title,
        message = message,
        confirmText = goText,
        cancelText = keepText,
        confirmTextColor = if (goDanger) JalnoriaTheme.colors.textError else null,
        onConfirmClick = onGo,
        onCancelClick = onKeep,
        onDismissRequest = onKeep,
    )
}
