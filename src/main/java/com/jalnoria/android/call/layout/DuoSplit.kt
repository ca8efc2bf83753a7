package com.jalnoria.android.call.layout

// A candidate split into two cells, with its cell sizes and the smaller value of the two.
internal class DuoSplit(val stacked: Boolean, val sizes: List<Size>, val smaller: Double)
