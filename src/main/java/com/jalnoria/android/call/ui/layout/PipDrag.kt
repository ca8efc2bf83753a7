package com.jalnoria.android.call.ui.layout

import androidx.compose.ui.geometry.Offset

/** Callbacks for dragging the PiP tile: offset clamping, release and cancel. */
class PipDrag(
    val clamp: (Offset) -> Offset,
    val onRelease: (Offset) -> Unit,
    val onCancel: (Offset) -> Unit,
)
