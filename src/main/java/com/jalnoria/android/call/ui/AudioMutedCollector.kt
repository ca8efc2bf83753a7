/*
 * Collects a Boolean flow into a Compose state, so each emitted value replaces the muted state
 * shown in the UI.
 */
package com.jalnoria.android.call.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

private class AudioMutedCollector<T>(
    private val audioMuted: MutableState<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        audioMuted.value = value
    }
}
