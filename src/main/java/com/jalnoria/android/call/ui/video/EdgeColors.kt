package com.jalnoria.android.call.ui.video

/**
 * Each edge array holds EDGE_SAMPLES opaque colours, and aspect is width / height.
 */
class EdgeColors(val aspect: Float, val top: IntArray, val bottom: IntArray, val left: IntArray, val right: IntArray)
