package com.jalnoria.android.call.layout

/** Internal record: a grid result plus its box. */
internal class Laid(val r: GridResult, val box: Rect)
