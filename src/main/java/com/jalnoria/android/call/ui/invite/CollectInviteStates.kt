/*
 * Collects invite screen states and, on the main thread, shows the initial panel for INITIAL and
 * CONFIRM, or the add-members panel for ADD_MEMBERS.
 */
package com.jalnoria.android.call.ui.invite

import android.view.View
import android.view.ViewGroup

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

/**
 * Observe the invite screen state and toggle initial vs add-members panels.
 */
internal suspend fun MeetingInviteBottomSheetFragment.collectInviteStates(
    flow: StateFlow<InviteScreenState>,
    containerInitial: ViewGroup?,
    containerAddMembers: ViewGroup?,
) {
    // Collecting a StateFlow never completes by itself, so this suspends until the calling
    // coroutine is cancelled.
    flow.collect { screenState ->
        withContext(Dispatchers.Main) {
            if (!isAdded) return@withContext

            when (screenState) {
                InviteScreenState.INITIAL, InviteScreenState.CONFIRM -> {
                    containerInitial?.visibility = View.VISIBLE
                    containerAddMembers?.visibility = View.GONE
                    // Every state change drops search focus and hides the keyboard, so switching
                    // panels does not leave the keyboard open.
                    searchInput?.let {
                        it.clearFocus()
                        hideKeyboard(it)
                    }
                }

                InviteScreenState.ADD_MEMBERS -> {
                    containerInitial?.visibility = View.GONE
                    containerAddMembers?.visibility = View.VISIBLE
                    searchInput?.let {
                        it.clearFocus()
                        hideKeyboard(it)
                    }
                }
            }
        }
    }
}
