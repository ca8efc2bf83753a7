/*
 * Callable action that turns the call controller's show-users flag off when invoked.
 */
package com.jalnoria.android.call.ui

import com.jalnoria.android.call.LCallViewModel

class DisableShowUsersAction(
    private val viewModel: LCallViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.callUiController.setShowUsersEnabled(false)
    }
}
