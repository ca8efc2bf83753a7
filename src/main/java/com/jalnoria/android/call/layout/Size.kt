package com.jalnoria.android.call.layout

/**
 * 宽高。
 */
data class Size(val w: Double, val h: Double)
