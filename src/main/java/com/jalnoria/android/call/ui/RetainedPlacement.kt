package com.jalnoria.android.call.ui

/**
 * A retained tile: its [placement], and whether it is [departing] or [entering].
 */
data class RetainedPlacement(
    val placement: TilePlacement,
    val departing: Boolean,
    val entering: Boolean,
)
