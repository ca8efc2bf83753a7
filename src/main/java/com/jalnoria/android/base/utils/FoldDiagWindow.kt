/*
 * Holds the configuration and window-size values one fold diagnostic snapshot reports.
 */
package com.jalnoria.android.base.utils

data class FoldDiagWindow(
    val density: Float,
    val cfgWidthDp: Int,
    val cfgHeightDp: Int,
    val cfgSw: Int,
    val cfgOrientation: Int,
    val winPx: String,
    val rootPx: String,
)
