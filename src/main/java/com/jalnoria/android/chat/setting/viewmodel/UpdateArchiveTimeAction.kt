/*
 * Calling invoke passes the stored time and the view model's conversation to
 * messageArchiveManager.
 */
package com.jalnoria.android.chat.setting.viewmodel

internal class UpdateArchiveTimeAction(private val viewModel: ChatSettingViewModel, private val time: Long) {
    suspend fun invoke() {
        viewModel.messageArchiveManager.updateMessageArchiveTime(
            viewModel.conversation,
            time,
        )
    }
}
