// The library keeps these ConstraintLayout classes @PublishedApi internal; this copy of its compiled code reaches them on purpose.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_SUPER_INTERFACE")

package com.jalnoria.android.call.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

//from ConstraintLayout.kt
internal class ShowParticipantsListMeasurePolicy(
        private val contentTracker: MutableState<Unit>,
        private val measurer: Measurer2,
        private val constraintSet: ConstraintSetForInlineDsl,
        private val optimizationLevel: Int,
        private val remeasureRequesterState: MutableState<Boolean>,
    ) : androidx.compose.ui.layout.MeasurePolicy {
        override fun MeasureScope.measure(
            measurables: List<Measurable>,
            constraints: Constraints,
        ): MeasureResult {
            // A new map is made for each pass. performMeasure fills it with a placeable for each
            // measurable, and the same map is then handed to the placement block, so placement
            // uses only this pass's results.
            val placeableMap: MutableMap<Measurable, Placeable> = mutableMapOf()
            // Reading this state here makes measurement depend on it, so writes made while the
            // content recomposes can invalidate this measure.
            contentTracker.value
            val size: IntSize = measurer.performMeasure(
                constraints,
                layoutDirection,
                constraintSet,
                measurables,
                placeableMap,
                optimizationLevel
            )

            // ShowParticipantsListRemeasure flips this Boolean on every call, so each call changes
            // its value, and this read turns that change into a new measure pass.
            remeasureRequesterState.value
            return layout(
                size.width,
                size.height,
                placementBlock = ShowParticipantsListPlacement(measurer, measurables, placeableMap)
            )
        }
    }
