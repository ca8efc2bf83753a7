package com.jalnoria.android.chat.ui.messageaction

import androidx.compose.ui.unit.Dp

/**
 * 箭头配置
 */
data class ArrowConfig(
    val isBelow: Boolean,
    val arrowOffsetX: Dp,
)
