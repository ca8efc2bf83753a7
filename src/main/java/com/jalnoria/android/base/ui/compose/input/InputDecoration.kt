package com.jalnoria.android.base.ui.compose.input

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/**
 * The chrome of the input itself — the shape, the resting fill and an optional outline colour.
 */
@Stable
class InputDecoration(
    val shape: Shape,
    val fill: Color,
    val borderColor: Color?,
)
