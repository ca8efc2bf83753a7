package com.jalnoria.android.base.ui.compose

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object JalnoriaBottomSheetDefaults {
    val maxWidth: Dp = 640.dp
    val sheetShape: Shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    val scrimColor: Color = Color.Black.copy(alpha = 0.5f)
    val dragHandleTopPadding: Dp = 8.dp
    val dragHandleBottomPadding: Dp = 8.dp
    val dragHandleWidth: Dp = 36.dp
    val dragHandleHeight: Dp = 4.dp
}

/** The system-bar state last applied to a sheet's dialog window; null before the first apply. */
internal class AppliedBarsState(var hidden: Boolean? = null)
