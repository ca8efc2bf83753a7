package com.jalnoria.android.call.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/**
 * Places the measured children through the [Measurer2].
 */
class ConstraintLayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    /**
     * Hands placement to the measurer, which uses placeableMap to find each measurable's
     * placeable.
     */
    override fun invoke(scope: Placeable.PlacementScope) {
        measurer.performLayout(scope, measurables, placeableMap)
    }
}
