/*
 * Writes each Boolean a flow emits into a Compose state, so recomposition sees the latest muted
 * value.
 */
package com.jalnoria.android.call.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class RemoteCameraMutedCollector(
    private val muted: MutableState<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        muted.value = value
    }
}
