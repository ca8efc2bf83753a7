package com.jalnoria.android.call.ui

import androidx.compose.ui.unit.IntRect

/**
 * One tile placement. [rect] is the resting placement the eased motion lerps
 * toward and [z] its stacking order. [data] is opaque to the layout — the
 * content reads it to decide what to show. [fill] is a fill flag carried
 * along with the placement.
 */
data class TilePlacement(
    val id: String,
    val rect: IntRect,
    val z: Float,
    val data: Any? = null,
    val fill: Boolean = false,
)
