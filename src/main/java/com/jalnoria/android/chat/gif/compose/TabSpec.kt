package com.jalnoria.android.chat.gif.compose

import com.jalnoria.android.chat.gif.GifPanelContract

/** @param enabled false = tab is locked. */
internal data class TabSpec(
    val tab: GifPanelContract.GifTab,
    val iconRes: Int,
    val enabled: Boolean,
)
