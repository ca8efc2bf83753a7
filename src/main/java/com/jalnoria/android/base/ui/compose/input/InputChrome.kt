package com.jalnoria.android.base.ui.compose.input

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Resolved chrome values and geometry for an input field.
 */
@Stable
internal class InputChrome(
    val boxModifier: Modifier,
    val contentPadding: PaddingValues,
    val clearIconEndInset: Dp,
    val hintColor: Color,
    val leadingIconColor: Color,
    val clearIconTint: Color,
    val layout: FieldLayout,
    val trailing: InputTrailing,
)
