package com.jalnoria.android.call.layout

/** A rectangle in layout units: origin and size. */
data class Rect(val x: Double, val y: Double, val w: Double, val h: Double)

/** A point in layout units. */
data class Point(val x: Double, val y: Double)
