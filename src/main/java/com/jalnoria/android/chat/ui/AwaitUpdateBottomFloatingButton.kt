/*
 * Suspending extension on the chat message list fragment that only calls
 * updateBottomFloatingButton.
 */
package com.jalnoria.android.chat.ui

internal suspend fun ChatMessageListFragment.awaitUpdateBottomFloatingButton() {
    updateBottomFloatingButton()
}
