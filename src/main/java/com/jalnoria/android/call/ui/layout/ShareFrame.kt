package com.jalnoria.android.call.ui.layout

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntRect

/** Screen-share frame: the allowed pan range and an optional source crop rect. */
data class ShareFrame(
    val panSlack: Offset,
    val clip: IntRect?,
)
