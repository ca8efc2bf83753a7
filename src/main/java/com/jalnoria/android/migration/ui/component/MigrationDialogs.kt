/*
 * Wraps the shared message dialog as an always-visible two-choice prompt for migration steps.
 */
package com.jalnoria.android.migration.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.widget.MessageDialog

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
    // The keep action serves as cancel and dismiss, so closing the dialog any other way counts as
    // keeping; goDanger only sets the confirm button to the error text colour, while null keeps
    // the default.
    MessageDialog(
        isVisible = true,
        title = title,
        message = message,
        confirmText = goText,
        cancelText = keepText,
        confirmButtonColor = if (goDanger) JalnoriaTheme.colors.textError else null,
        onConfirm = onGo,
        onCancel = onKeep,
        onDismiss = onKeep,
    )
}
