/*
 * A Flow of busy flags: each collection subscribes to the upstream state flow and forwards every
 * state's busy value, repeats included.
 */
package com.jalnoria.android.login

import com.jalnoria.android.login.mvi.ProfileEditContract

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ProfileEditorBusyFlow(private val upstream: Flow<ProfileEditContract.State>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ProfileEditorBusyCollector(collector))
    }
}
