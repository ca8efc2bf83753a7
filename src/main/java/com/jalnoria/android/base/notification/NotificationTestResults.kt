package com.jalnoria.android.base.notification

/**
 * The per-test verification evidence for the three delivery tests — one optional
 * [NotificationTestResult] per [NotificationTestKind].
 */
data class NotificationTestResults(
    val banner: NotificationTestResult? = null,
    val lockscreen: NotificationTestResult? = null,
    val call: NotificationTestResult? = null,
) {

    /**
     * The exhaustive when means a new kind won't compile until it is mapped to a field here.
     */
    fun get(kind: NotificationTestKind): NotificationTestResult? = when (kind) {
        NotificationTestKind.BANNER -> banner
        NotificationTestKind.LOCKSCREEN -> lockscreen
        NotificationTestKind.CALL -> call
    }

    companion object {
        /**
         * Equal to a default instance, with all three results null.
         */
        val NONE = NotificationTestResults()

        /**
         * The stored results that are still valid at [nowMs]: every present entry
         * that passes [NotificationTestResult.isValid] (fingerprint match + within
         * the age limit), kept as-is, everything else dropped.
         *
         * Each result's fingerprint is recomputed from [input] + [buildFingerprint]
         * via [NotificationTestFingerprint.of].
         */
        fun validOf(
            stored: Map<NotificationTestKind, NotificationTestResult>,
            input: ReadinessInput,
            buildFingerprint: String,
            nowMs: Long,
        ): NotificationTestResults {
            // The fingerprint is recomputed per kind because CALL hashes the call channel and the
            // grant. BANNER and LOCKSCREEN produce identical fingerprints.
            fun validEntry(kind: NotificationTestKind): NotificationTestResult? {
                // A kind absent from the stored map stays null.
                val r = stored[kind] ?: return null
                val current = NotificationTestFingerprint.of(kind, input, buildFingerprint)
                return r.takeIf { it.isValid(current, nowMs) }
            }
            return NotificationTestResults(
                banner = validEntry(NotificationTestKind.BANNER),
                lockscreen = validEntry(NotificationTestKind.LOCKSCREEN),
                call = validEntry(NotificationTestKind.CALL),
            )
        }
    }
}
