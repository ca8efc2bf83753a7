/*
 * Shows a dialog that asks for a proxy passphrase in a masked field and hands the typed text to
 * the caller on confirm. The caller owns the visibility, error and saving flags, while the dialog
 * keeps only the typed text. That text is cleared each time isVisible changes. While isSaving is
 * true, the field and the confirm and cancel buttons are disabled, the dialog cannot be dismissed,
 * and a small tagged spinner appears. Confirm can come from the dialog button or the keyboard Done
 * key, and both use the same confirmEnabled check.
 */
package com.jalnoria.android.setting

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.jalnoria.android.R
import com.jalnoria.android.base.ui.compose.input.ClearMode
import com.jalnoria.android.base.ui.compose.input.JalnoriaClearableTextField
import com.jalnoria.android.base.ui.compose.input.JalnoriaInputSurface
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.widget.MessageDialog

/**
 * UI tests use this tag to find the spinner that exists only while isSaving is true.
 */
internal const val PROXY_PASSPHRASE_IN_FLIGHT_TEST_TAG = "proxy_passphrase_in_flight"

@Composable
internal fun ProxyPassphraseDialog(
    isVisible: Boolean,
    isError: Boolean,
    isSaving: Boolean,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Input is reset whenever the dialog's visibility changes.
    var passphrase by remember(isVisible) { mutableStateOf("") }
    // Whitespace-only input such as "  " keeps confirm disabled, and a save in progress disables
    // it too, so a second submission cannot start.
    val confirmEnabled = passphrase.isNotBlank() && !isSaving
    // Dismiss and cancel both go to onDismiss, and both are blocked while saving, so the dialog
    // cannot close mid-request. onConfirm gets the untrimmed text.
    MessageDialog(
        isVisible = isVisible,
        title = stringResource(R.string.proxy_passphrase_title),
        confirmText = stringResource(R.string.proxy_passphrase_confirm),
        cancelText = stringResource(R.string.proxy_passphrase_cancel),
        cancelable = !isSaving,
        confirmEnabled = confirmEnabled,
        cancelEnabled = !isSaving,
        onConfirm = { onConfirm(passphrase) },
        onDismiss = onDismiss,
        onCancel = onDismiss,
    ) {
        Column(
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.proxy_passphrase_desc),
                style = JalnoriaTheme.typography.bodyMedium,
                color = JalnoriaTheme.colors.textSecondary,
            )
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(12.dp))
            // The Done key rechecks confirmEnabled because that path bypasses the dialog button's
            // enabled state. Without the check, Done could submit a blank passphrase or submit
            // twice during a save.
            JalnoriaClearableTextField(
                value = passphrase,
                onValueChange = { passphrase = it },
                onClear = { passphrase = "" },
                hint = stringResource(R.string.proxy_passphrase_hint),
                clearMode = ClearMode.WhileEditing,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done,
                ),
                onImeAction = {
                    if (confirmEnabled) onConfirm(passphrase)
                },
                surface = JalnoriaInputSurface.Popup,
                enabled = !isSaving,
                modifier = Modifier.fillMaxWidth(),
            )
            // The caption stays visible as long as the caller keeps isError true. Typing new text
            // does not hide it.
            if (isError) {
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = stringResource(R.string.proxy_passphrase_wrong),
                    style = JalnoriaSettingsDefaults.captionTextStyle,
                    color = JalnoriaTheme.colors.textError,
                )
            }
            // The spinner sits below the field and any error caption, so both stay visible during
            // a retry.
            if (isSaving) {
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(8.dp))
                androidx.compose.material3.CircularProgressIndicator(
                    modifier = Modifier
                        .size(14.dp)
                        .testTag(PROXY_PASSPHRASE_IN_FLIGHT_TEST_TAG),
                    color = JalnoriaTheme.colors.primary,
                    strokeWidth = 2.dp,
                )
            }
        }
    }
}
