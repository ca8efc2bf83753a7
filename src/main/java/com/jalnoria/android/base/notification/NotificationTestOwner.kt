package com.jalnoria.android.base.notification

/**
 * Identity of the panel that claims a notification test run, distinguishing a hosted
 * panel from the shell panel.
 */
data class NotificationTestOwner(val ownerId: String, val host: Host) {
    /**
     * NotificationTestRuns.matches compares only ownerId; host counts only through whole-run
     * equality in owns and release.
     */
    enum class Host { HOSTED, SHELL }
}
