// The library keeps these ConstraintLayout classes @PublishedApi internal; this copy of its compiled code reaches them on purpose.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_SUPER_INTERFACE")

package com.jalnoria.android.call.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class ConstraintSetSender(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : () -> Unit {
    override fun invoke() {
        val set = RawConstraintSet(scope.containerObject.clone())
        // The first set initialises both states; later sets are sent to the channel.
        if (start.value != null && end.value != null) {
            // trySend never suspends; a set the channel cannot take right now is not delivered.
            channel.trySend(set)
        } else {
            start.value = set
            // Both states hold the same first set, so start and end are equal until a later set
            // arrives.
            end.value = start.value
        }
    }
}
