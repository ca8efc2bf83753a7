/*
 * Renders each edit state into the fragment's views: the name field, the avatar and whether the
 * done button is enabled.
 */
package com.jalnoria.android.login

import com.jalnoria.android.login.mvi.ProfileEditContract

import kotlinx.coroutines.flow.FlowCollector

internal class ProfileStateCollector(private val fragment: ContactProfileSettingFragment) : FlowCollector<ProfileEditContract.State> {
    override suspend fun emit(state: ProfileEditContract.State) {
        // An unchanged name is skipped, so the field the user is typing in is not rewritten.
        if (fragment.binding.etName.query != state.nameDraft) {
            fragment.showName(state.nameDraft)
        }
        // A picked avatar file wins over the contact's stored avatar
        val avatarPath = state.avatarPath
        if (avatarPath != null) {
            fragment.binding.ivAvatar.setAvatar(avatarPath)
        } else {
            val contact = state.contact
            // With neither a picked file nor a contact, the avatar view is left as it was.
            if (contact != null) {
                fragment.binding.ivAvatar.setAvatar(contact, 36)
            }
        }
        // Done needs an idle, uncompleted state and a name with some non-blank character, so a
        // name of only spaces leaves it disabled.
        fragment.binding.btnDone.isEnabled = !state.busy && !state.completed && state.nameDraft.isNotBlank()
    }
}
