// The library keeps these ConstraintLayout classes @PublishedApi internal; this copy of its compiled code reaches them on purpose.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_SUPER_INTERFACE")

package com.jalnoria.android.call.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

public class ConstraintSetCapture(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : () -> Unit {

    override fun invoke() {
        // Cloning keeps the captured set from changing with later edits to the container.
        val constraintSet = RawConstraintSet(
            scope.containerObject.clone()
        )
        // The first capture seeds both states; later captures are sent to the channel.
        if (start.value != null && end.value != null) {
            // trySend never suspends; if the send fails, this capture is dropped.
            channel.trySend(constraintSet)
        } else {
            start.value = constraintSet
            // Both states hold the same instance.
            end.value = start.value
        }
    }
}
