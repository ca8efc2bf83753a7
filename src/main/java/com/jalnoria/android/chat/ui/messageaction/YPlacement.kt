package com.jalnoria.android.chat.ui.messageaction

/** 一次竖直定位结果：top Y、是否在锚点下方、放置模式。 */
internal data class YPlacement(val y: Int, val isBelow: Boolean, val mode: PlacementMode)
