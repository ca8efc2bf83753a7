/*
 * Shows a modal wait dialog in Compose while isVisible is true, either as a themed card with a
 * spinner and an optional message or as a caller-supplied XML layout inflated through AndroidView.
 * The caller owns the visibility state: onDismiss only reports a dismiss request, and the dialog
 * stays up until the caller recomposes with isVisible false.
 */
package com.jalnoria.android.base.widget

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import com.jalnoria.android.base.R
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

@Composable
fun WaitDialog(
    isVisible: Boolean,
    message: String = "",
    cancelable: Boolean = true,
    @LayoutRes layoutId: Int? = null,
    onViewCreated: (android.view.View) -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // When false nothing is composed, so the Dialog leaves composition and its window closes;
    // hiding is done this way, not through onDismiss.
    if (isVisible) {
        // Theme colors are read here in the composable scope and captured by the Dialog content
        // below.
        val backgroundPopup = JalnoriaTheme.colors.backgroundPopup
        val textPrimary = JalnoriaTheme.colors.textPrimary
        val textInfo = JalnoriaTheme.colors.textInfo

        // A non-cancelable dialog ignores dismiss requests
        Dialog(
            onDismissRequest = if (cancelable) onDismiss else remember { {} }
        ) {
            // Called first inside the Dialog content, so it runs in both layout modes.
            DialogAnchor.Effect()
            // A non-null layoutId takes precedence and message is ignored; the layout is inflated
            // with a null root, so the root view's own layout params from XML are dropped.
            if (layoutId != null) {
                // Custom layout mode: use AndroidView to inflate the provided layout
                AndroidView(
                    modifier = Modifier.fillMaxSize(),
                    factory = { context ->
                        LayoutInflater.from(context).inflate(layoutId, null)
                    },
                    update = { view -> onViewCreated(view) }
                )
            } else {
                // Default mode: show built-in loading UI with card background
                Card(
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(16.dp),
                    shape = JalnoriaTheme.radius.largeShape,
                    colors = CardDefaults.cardColors(
                        containerColor = backgroundPopup
                    )
                ) {
                    // Padding grows from 20dp to 24dp when a message is present, giving the text
                    // more room than the bare spinner.
                    Column(
                        modifier = Modifier
                            .wrapContentWidth()
                            .padding(if (message.isNotEmpty()) 24.dp else 20.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Loading spinner
                        CircularProgressIndicator(
                            modifier = Modifier.size(48.dp),
                            color = textInfo
                        )

                        // An empty message, the default, skips both the spacer and the text,
                        // leaving only the 48dp spinner inside 20dp padding.
                        if (message.isNotEmpty()) {
                            Spacer(modifier = Modifier.height(16.dp))
                            Text(
                                text = message,
                                style = JalnoriaTheme.typography.bodyLarge,
                                color = textPrimary
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders the default card mode with a message and cancelable false, so the preview dialog ignores
 * dismiss requests.
 */
@Preview
@Composable
fun WaitDialogComponentPreview() {
    WaitDialog(
        isVisible = true,
        message = stringResource(R.string.preview_wait_dialog_message),
        cancelable = false
    )
}
