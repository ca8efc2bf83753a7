/*
 * Suspend wrapper that skips the confidential UI update once the fragment is detached.
 */
package com.jalnoria.android.chat.ui

internal suspend fun ChatMessageInputFragment.updateConfidentialUi(hideConfidential: Boolean) {
    if (!isAdded) return
    updateConfidentialUI(hideConfidential)
}
