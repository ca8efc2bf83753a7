// The library keeps these ConstraintLayout classes @PublishedApi internal; this copy of its compiled code reaches them on purpose.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_SUPER_INTERFACE")

package com.jalnoria.android.call.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * Snapshots the scope's constraints after composition and hands them on.
 */
class ConstraintLayoutSetUpdate(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val set = RawConstraintSet(scope.containerObject.clone())
        // On the first run, start and end both get the same set and nothing is sent.
        if (start.value == null || end.value == null) {
            start.value = set
            end.value = start.value
            // Initial set, we only need to clone set, set to start, set to end, and return
            return
        }

        // trySend never suspends; if the channel is full or closed, this set is dropped.
        channel.trySend(set)
    }
}
