package com.jalnoria.android.call.ui.barrage

/** 气泡布局时需要的动画参数。 */
internal data class BubbleAnimParams(
    val bubblePadding: Float,
    val bubbleRiseHeight: Float,
    val animationDuration: Int,
    val offsetX: Float,
    val screenHeightPx: Float,
)
