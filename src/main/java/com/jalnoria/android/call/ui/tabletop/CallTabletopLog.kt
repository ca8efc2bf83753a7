/*
 * Formats the one-line diagnostic for entering tabletop, with dp values rounded to whole numbers,
 * e.g. "[Call] tabletop enter fold=horizontal bandDp=400-492 windowDp=412x915 mw=false".
 */
package com.jalnoria.android.call.ui.tabletop

import kotlin.math.roundToInt

/** 进入平板折叠态的诊断行：折痕方向 + 折痕带与窗口尺寸（dp）+ 是否多窗口。 */
internal fun formatTabletopEnter(
    g: TabletopGeometry,
    multiWindow: Boolean,
): String = buildString {
    append("[Call] tabletop enter")
    append(" fold=").append(if (g.horizontal) "horizontal" else "vertical")
    append(" bandDp=").append(g.bandTopDp.roundToInt()).append('-').append(g.bandBottomDp.roundToInt())
    append(" windowDp=").append(g.widthDp.roundToInt()).append('x').append(g.heightDp.roundToInt())
    append(" mw=").append(multiWindow)
}
