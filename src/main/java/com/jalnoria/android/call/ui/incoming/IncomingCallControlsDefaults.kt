package com.jalnoria.android.call.ui.incoming

import androidx.compose.ui.unit.dp

object IncomingCallControlsDefaults {
    /** Touch target of each answer/decline button. */
    val HitSize = 72.dp
    val IconSize = 32.dp
}
