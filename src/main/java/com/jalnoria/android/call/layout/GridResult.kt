package com.jalnoria.android.call.layout

/** Internal result of the grid planner. */
internal class GridResult(val tiles: List<Tile>, val grid: GridInfo)
