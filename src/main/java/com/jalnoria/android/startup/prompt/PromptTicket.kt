package com.jalnoria.android.startup.prompt

import com.jalnoria.android.base.notification.ReadinessIssue

/**
 * A prompt the engine decided to show, stamped with the [seq] it was issued under.
 */
data class PromptTicket(
    val id: PromptId,
    val seq: Long,
    /** The concrete deficit being repaired, when there is one. */
    val issue: ReadinessIssue? = null,
    val viaSystemRequest: Boolean = false,
    /** The version fingerprint of the eligibility condition decided at offer time. */
    val offerKey: String? = null,
    /** Which background trigger declares this prompt, or null when there is none. */
    val backgroundTrigger: BackgroundTrigger? = null,
)
