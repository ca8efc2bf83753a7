/*
 * Watches edit state and closes the profile-settings fragment through detail navigation once
 * editing is completed.
 */
package com.jalnoria.android.login

import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.isInDetailStack
import com.jalnoria.android.login.mvi.ProfileEditContract

import kotlinx.coroutines.flow.FlowCollector

internal class CompletionCollector(private val fragment: ContactProfileSettingFragment) : FlowCollector<ProfileEditContract.State> {
    override suspend fun emit(state: ProfileEditContract.State) {
        // Both conditions are checked on every emission, and a fragment shown inside a detail
        // stack is left open.
        if (state.completed && !fragment.isInDetailStack()) {
            fragment.detailNavigation().pop(fragment)
        }
    }
}
