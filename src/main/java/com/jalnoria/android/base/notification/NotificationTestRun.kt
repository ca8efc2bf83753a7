/*
 * Claimed test run; NotificationTestRuns compares all three fields to check ownership.
 */
package com.jalnoria.android.base.notification

data class NotificationTestRun(
    val runId: String,
    val owner: NotificationTestOwner,
    val kind: NotificationTestKind,
)
