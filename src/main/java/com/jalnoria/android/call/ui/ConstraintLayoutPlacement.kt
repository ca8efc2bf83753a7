// The library keeps these ConstraintLayout classes @PublishedApi internal; this copy of its compiled code reaches them on purpose.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_SUPER_INTERFACE")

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
        with(measurer) { scope.performLayout(measurables, placeableMap) }
    }
}
