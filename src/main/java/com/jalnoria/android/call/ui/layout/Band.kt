package com.jalnoria.android.call.ui.layout

import androidx.compose.ui.geometry.Rect

/**
 * A band along one screen edge: which side it lies on and its rect.
 */
internal data class Band(val side: BandSide, val rect: Rect)
