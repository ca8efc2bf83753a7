/*
 * Runs the view model's non-friend database refresh as a suspend step.
 */
package com.jalnoria.android.chat.ui

internal suspend fun ChatMessageViewModel.refreshDbNonFriendStep() {
            refreshDbNonFriend()
        }
