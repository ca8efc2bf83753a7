package com.jalnoria.android.base.ui.compose.input

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Stable
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation

/**
 * The editor part of an input field: text style, content colour, the state flags and the
 * keyboard/visual-transformation settings.
 */
@Stable
class InputEditorSpec(
    val textStyle: TextStyle,
    val contentColor: Color,
    val enabled: Boolean = true,
    val readOnly: Boolean = false,
    val maxLines: Int = 1,
    val visualTransformation: VisualTransformation = VisualTransformation.None,
    val keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    val onImeAction: (() -> Unit)? = null,
    val contentType: ContentType? = null,
)
