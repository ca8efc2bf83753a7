package com.jalnoria.android.chat.ui.messageaction

/**
 * 锚点上下可用的竖直范围 [minY, maxY] 与 popup 高度，
 * 封装"锚点下方 vs 上方"的可行性判定与坐标计算，并提供两条 pin 位兜底。
 */
data class VerticalBand(
    val minY: Int,
    val maxY: Int,
    val popupHeight: Int,
    val gap: Int,
) {
    fun yBelow(anchor: PopupRect): Int = (anchor.bottom + gap).coerceAtLeast(minY)
    /**
     * Capped so the popup bottom never passes maxY. E.g. top 300, height 120, gap 8 gives 172.
     */
    fun yAbove(anchor: PopupRect): Int = (anchor.top - popupHeight - gap).coerceAtMost(maxY - popupHeight)
    /**
     * Uses the clamped Y, so a raise to minY counts.
     */
    fun fitsBelow(anchor: PopupRect): Boolean = yBelow(anchor) + popupHeight <= maxY
    fun fitsAbove(anchor: PopupRect): Boolean = yAbove(anchor) >= minY

    /** pin 顶：贴 minY */
    fun pinnedTopRect(): PopupRect = PopupRect(0, minY, 0, minY + popupHeight)

    /** pin 底：底边贴 maxY，仍留在 [minY, maxY] 内 */
    fun pinnedBottomRect(): PopupRect = PopupRect(0, maxY - popupHeight, 0, maxY)
}
