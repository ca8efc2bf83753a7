/*
 * Fixes each field's height; Large also widens the Search corner radius.
 */
package com.jalnoria.android.base.ui.compose.input

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Two field heights.
 */
enum class JalnoriaTextFieldSize(val height: Dp) {
    Medium(32.dp),
    Large(40.dp),
}
