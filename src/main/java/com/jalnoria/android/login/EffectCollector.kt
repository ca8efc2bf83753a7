/*
 * Turns one-off edit effects from the view model into user feedback: toasts for failures and
 * success, and dismissal of the page wait after a save.
 */
package com.jalnoria.android.login

import com.jalnoria.android.base.utils.pane.PageWait
import com.jalnoria.android.base.utils.pane.isInDetailStack
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.login.mvi.ProfileEditContract

import kotlinx.coroutines.flow.FlowCollector

internal class EffectCollector(
    private val wait: PageWait,
    private val fragment: ContactProfileSettingFragment
) : FlowCollector<ProfileEditContract.Effect> {
    override suspend fun emit(effect: ProfileEditContract.Effect) {
        when (effect) {
            is ProfileEditContract.Effect.Failed -> {
                // A failure without its own message falls back to the generic failed text.
                ToastUtil.show(effect.message ?: fragment.getString(com.jalnoria.android.chat.R.string.operation_failed))
            }

            ProfileEditContract.Effect.Saved -> {
                // Only the Saved branch dismisses the wait indicator, and the success toast
                // appears only inside a detail stack, where the completion collector leaves the
                // page open.
                wait.dismiss()
                if (fragment.isInDetailStack()) {
                    ToastUtil.show(com.jalnoria.android.chat.R.string.operation_successful)
                }
            }

            ProfileEditContract.Effect.AcceptedLocalCommitFailed -> {
                ToastUtil.show(com.jalnoria.android.base.R.string.settings_accepted_local_commit_failed)
            }

            ProfileEditContract.Effect.ReselectAvatar -> {
                ToastUtil.show(R.string.profile_avatar_reselect)
            }
        }
    }
}
