/*
 * Click handler that runs the supplied invite callback and then turns the show-users flag off.
 */
package com.jalnoria.android.call.ui

import com.jalnoria.android.call.LCallViewModel

class InviteUsersClickHandler(
    private val handleInviteUsersClick: () -> Unit,
    private val viewModel: LCallViewModel,
) : () -> Unit {
    override fun invoke() {
        // The caller's callback runs before the flag is cleared.
        handleInviteUsersClick()
        viewModel.callUiController.setShowUsersEnabled(false)
    }
}
