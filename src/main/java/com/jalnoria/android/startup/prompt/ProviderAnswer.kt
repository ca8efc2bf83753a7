package com.jalnoria.android.startup.prompt

import com.jalnoria.android.base.notification.ReadinessIssue

/**
 * What is known about the eligibility of one permission right now.
 */
data class ProviderAnswer(
    val eligibility: Eligibility,
    /** The deficit being repaired, when there is one. */
    val issue: ReadinessIssue? = null,
    /** A version fingerprint of the condition that produced [eligibility]. */
    val offerKey: String? = null,
    /** Whether it is still worth launching the system permission request. */
    val permissionRequestable: Boolean = false,
    /** The background triggers whose preconditions hold with that condition. */
    val triggers: Set<BackgroundTrigger> = emptySet(),
) {
    /**
     * Shared answers that carry only an eligibility: no issue, no offerKey, no triggers, and
     * permissionRequestable false. They compare equal to any answer built with the same fields.
     */
    companion object {
        val NOT_ELIGIBLE = ProviderAnswer(Eligibility.NOT_ELIGIBLE)

        val UNKNOWN = ProviderAnswer(Eligibility.UNKNOWN)
    }
}
