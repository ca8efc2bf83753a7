// The library keeps these ConstraintLayout classes @PublishedApi internal; this copy of its compiled code reaches them on purpose.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_SUPER_INTERFACE")

package com.jalnoria.android.call.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

//from ConstraintLayout.kt
internal class ShowParticipantsListRemeasure(
        private val remeasureRequesterState: MutableState<Boolean>,
        private val constraintSet: androidx.constraintlayout.compose.ConstraintSetForInlineDsl,
    ) : Function0<Unit> {
    override fun invoke() {
        // The value is flipped because only a change notifies readers.
        remeasureRequesterState.value = !remeasureRequesterState.value
        // Forces the constraint set to be reapplied on the next measure.
        constraintSet.knownDirty = true
    }
}
