package com.jalnoria.android.call.layout

/** Internal result of the grid planner. */
private class GridResult(val tiles: List<Tile>, val grid: GridInfo)
