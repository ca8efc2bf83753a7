// The library keeps these ConstraintLayout classes @PublishedApi internal; this copy of its compiled code reaches them on purpose.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_SUPER_INTERFACE")

package com.jalnoria.android.call.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2
import kotlin.jvm.internal.Lambda

/**
 * 布局放置 Lambda - 实际执行布局放置。
 *
 * 调用 [Measurer2.performLayout] 放置所有测量后的子项。
 */
class ShowParticipantsListViewConstraintPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : Lambda<Unit>(1), Function1<Placeable.PlacementScope, Unit> {

    override fun invoke(placementScope: Placeable.PlacementScope) {
        // Placement is fully delegated. placeableMap must hold the placeables measured for these
        // same measurables.
        with(measurer) { placementScope.performLayout(measurables, placeableMap) }
    }
}
