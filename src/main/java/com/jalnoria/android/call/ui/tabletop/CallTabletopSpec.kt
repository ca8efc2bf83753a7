/*
 * Holds the console dimensions twice, as a Size and as Float constants, so both must be kept
 * equal.
 */
package com.jalnoria.android.call.ui.tabletop

import com.jalnoria.android.call.layout.Size

/** 平板折叠态（折叠屏 half-opened）控制台的尺寸常量。 */
object CallTabletopSpec {
    /** 控制台逻辑尺寸（dp）。 */
    val CONSOLE_SIZE = Size(368.0, 232.0)
    const val CONSOLE_WIDTH_DP = 368f
    const val CONSOLE_HEIGHT_DP = 232f

    /** 折痕带与 dock 之间的间隙（dp）。 */
    const val GAP_DP = 8f
}
