package com.jalnoria.android.call.layout

/** Result of the uniform-card sizing helper. */
internal data class UniformCards(
    val cols: Int,
    val card: Size,
    val scroll: Boolean,
    val visibleCount: Int,
)
