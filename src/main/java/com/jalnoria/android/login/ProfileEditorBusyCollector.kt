/*
 * Maps each edit state to its busy flag and passes that flag on to the downstream collector.
 */
package com.jalnoria.android.login

import com.jalnoria.android.login.mvi.ProfileEditContract

import kotlinx.coroutines.flow.FlowCollector

internal class ProfileEditorBusyCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<ProfileEditContract.State> {
    override suspend fun emit(state: ProfileEditContract.State) {
        downstream.emit(state.busy)
    }
}
