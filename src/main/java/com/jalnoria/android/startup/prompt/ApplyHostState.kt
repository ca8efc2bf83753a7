package com.jalnoria.android.startup.prompt

/**
 * The host pushed a fresh presentation-state snapshot. Stamps the first presentable moment of an
 * active session and re-evaluates while presentable.
 */
private suspend fun StartupPromptCoordinator.applyHostState(
    presentable: Boolean,
    dualPaneConversationOpen: Boolean,
    notificationRationale: Boolean,
) {
    this.presentable = presentable
    this.dualPaneConversationOpen = dualPaneConversationOpen
    this.notificationRationale = notificationRationale
    // Stamped once per active session while still zero; later snapshots keep the first presentable
    // moment.
    if (presentable && sessionActive && firstPresentableAt == 0L) {
        firstPresentableAt = elapsed()
    }
    if (presentable) evaluateLocked()
}
