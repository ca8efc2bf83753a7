package com.jalnoria.android.call.ui.layout

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.jalnoria.android.call.ui.video.EdgeColors

/**
 * Holds the most recent extracted colors for ambient edge paint as Compose state.
 */
class AmbientSlot {
    /** The most recent colors written; null until the first one is set. */
    var colors: EdgeColors? by mutableStateOf(null)
}
