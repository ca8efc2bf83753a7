// The library keeps these ConstraintLayout classes @PublishedApi internal; this copy of its compiled code reaches them on purpose.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_SUPER_INTERFACE")

package com.jalnoria.android.call.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

//from ConstraintLayout.kt
internal class ShowParticipantsListPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: MutableMap<Measurable, Placeable>
) : Function1<androidx.compose.ui.layout.Placeable.PlacementScope, Unit> {
    override fun invoke(placementScope: androidx.compose.ui.layout.Placeable.PlacementScope) {
        with(measurer) {
            // Uses the placeables that performMeasure put into this same map, so it must be the
            // map filled in the matching measure pass.
            placementScope.performLayout(measurables, placeableMap)
        }
    }

}
