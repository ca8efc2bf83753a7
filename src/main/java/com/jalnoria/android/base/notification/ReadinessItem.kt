/*
 * Pairs a readiness item id with its status; issue defaults to null.
 */
package com.jalnoria.android.base.notification

data class ReadinessItem(
    val id: ReadinessItemId,
    val status: ReadinessStatus,
    val issue: ReadinessIssue? = null,
)
