package com.jalnoria.android.base.ui.compose.input

import androidx.compose.runtime.Stable

/**
 * Trailing-slot state: whether the clear button shows, whether the slot is reserved, and an
 * optional count shown either in the field or below it.
 */
@Stable
class InputTrailing(
    val showClear: Boolean,
    val reserveSlot: Boolean,
    val counterInField: Int?,
    val counterBelow: Int?,
)
