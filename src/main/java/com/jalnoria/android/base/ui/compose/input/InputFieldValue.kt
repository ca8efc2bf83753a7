package com.jalnoria.android.base.ui.compose.input

import androidx.compose.runtime.Stable
import androidx.compose.ui.text.input.TextFieldValue

/**
 * The editable value: plain [text], the richer [TextFieldValue] (selection, IME composition)
 * and the edit callback.
 */
@Stable
class InputFieldValue(val text: String, val fieldValue: TextFieldValue, val onEdit: (TextFieldValue) -> Unit)
