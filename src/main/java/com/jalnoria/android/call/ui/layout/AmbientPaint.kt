package com.jalnoria.android.call.ui.layout

import androidx.compose.runtime.State

import com.jalnoria.android.call.ui.video.EdgeColors

/**
 * alpha reads the state on each access, so Compose tracks changes wherever it is read.
 */
class AmbientPaint internal constructor(
    /** Supplies the current edge colors. */
    val colors: () -> EdgeColors?,
    private val alphaState: State<Float>,
) {
    /** Current alpha, read from the backing state. */
    val alpha: Float get() = alphaState.value
}
