package com.jalnoria.android.startup.prompt

sealed interface NotificationRequestOutcome {
    data object Granted : NotificationRequestOutcome
    data object ShowAppDialog : NotificationRequestOutcome
    data class Declined(val countsAsSystemDenial: Boolean) : NotificationRequestOutcome

    companion object {
        /**
         * With 0 or 1 recorded denials the system request is used; at 2 or more, only a rationale
         * showing now allows it.
         */
        const val PERMANENT_AFTER_DENIALS = 2

        // Whether to raise the system permission request: only while it is
        // requestable, and either an OS rationale is showing or the user has
        // denied the system prompt fewer than PERMANENT_AFTER_DENIALS times.
        fun useSystemRequest(
            permissionRequestable: Boolean,
            rationaleNow: Boolean,
            systemDenials: Int,
        ): Boolean = permissionRequestable &&
            (rationaleNow || systemDenials < PERMANENT_AFTER_DENIALS)

        /**
         * Any refusal with a rationale before or after the request counts as a system denial.
         */
        fun map(
            granted: Boolean,
            rationaleBefore: Boolean,
            rationaleAfter: Boolean,
        ): NotificationRequestOutcome = when {
            granted -> Granted
            // No rationale before or after the request: show the app's own dialog.
            !rationaleBefore && !rationaleAfter -> ShowAppDialog
            else -> Declined(countsAsSystemDenial = true)
        }
    }
}
