package com.jalnoria.android.call.ui.actionbar

/**
 * 侧边栏顶/底两端需避让的安全区高度（dp）。
 */
data class RailCutoutClearance(val topDp: Float, val bottomDp: Float)
