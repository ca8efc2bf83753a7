package com.jalnoria.android.setting

import com.jalnoria.android.base.notification.OemBrand

/**
 * Everything one render needs: the foreground switch, the OEM brand, the ordered rows,
 * the check state, and the row to highlight.
 */
data class BackgroundConnectionPageState(
    val isBackgroundConnectionEnabled: Boolean,
    val brand: OemBrand,
    val rows: List<BgRow>,
    val check: BgCheckState,
    val highlightedRow: BgRow? = null,
    val scrollKey: Int = 0,
)
