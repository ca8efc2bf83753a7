/*
 * Holds whether a field is multi-line, plus its row and box alignments.
 */
package com.jalnoria.android.base.ui.compose.input

import androidx.compose.ui.Alignment

internal class FieldLayout(
    val multiLine: Boolean,
    val rowAlignment: Alignment.Vertical,
    val boxAlignment: Alignment,
)
