/*
 * Holds every size, ratio, count and millisecond value for call layout in one immutable data
 * class, with a default for each field. Callers can override single values with named arguments or
 * copy(). Ratios given as fractions resolve at construction, so 16.0 / 9.0 is about 1.778 and 9.0
 * / 16.0 is 0.5625.
 */
package com.jalnoria.android.call.layout

/**
 * 通话布局使用的数值与阈值。
 */
data class LayoutConfig(
    // 密集阈值
    val wideMinWidth: Double = 600.0,
    val wideMinHeight: Double = 480.0,
    val fillThreshold: Double = 0.52,
    val largeFillThreshold: Double = 0.45,

    // 卡片长宽比范围
    val cardAspectMin: Double = 0.75,
    val cardAspectMax: Double = 16.0 / 9.0,

    // 舞台自适应
    val minCardCompact: Double = 125.0,
    val minCardWide: Double = 140.0,
    val minCardHalf: Double = 120.0,
    val gap: Double = 8.0,

    // 宫格
    val adaptiveCards: Boolean = true,
    val adaptiveMaxCount: Int = 12,
    val cardMinWidth: Double = 100.0,
    val widenBarsMax: Double = 0.3,
    val adaptiveAspectMin: Double = 9.0 / 16.0,
    val adaptiveAspectMax: Double = 16.0 / 9.0,
    val rowsHeightRatioMax: Double = 2.0,
    val scrollAspectMax: Double = 4.0 / 3.0,
    val scrollStretch: Double = 1.3,
    val moreMaxTiles: Int = 15,
    val firstScreenMin: Int = 8,
    val minCardFloor: Double = 90.0,
    val pageMax: Int = 9,
    val aspectSettleMs: Long = 500L,

    // PIP 浮窗
    val pipLong: Double = 214.0,
    val pipShort: Double = 120.0,
    val pipMargin: Double = 12.0,
    val pipMinScale: Double = 0.75,

    // 排期
    val promoteSpeakingMs: Long = 1_500L,
    val promoteVideoMs: Long = 300L,
    val holdMs: Long = 4_000L,
    val recentSpeakMs: Long = 10_000L,
    val tickMs: Long = 100L,
    val schedulerStepMs: Long = 300L,

    // 时序
    val pageTurnHoldMs: Long = 1_200L,
    val videoFadeMs: Long = 200L,
    val firstFrameHintMs: Long = 1_000L,
    val layoutMoveMs: Long = 280L,
    val shareEnterMs: Long = 300L,
) {
    /**
     * DEFAULT is built once with every default value and, as all fields are val, cannot change. It
     * equals any fresh LayoutConfig() by data-class equality, and DEFAULT.copy(gap = 12.0) gives a
     * separate variant.
     */
    companion object {
        /** 默认配置。 */
        val DEFAULT: LayoutConfig = LayoutConfig()
    }
}
