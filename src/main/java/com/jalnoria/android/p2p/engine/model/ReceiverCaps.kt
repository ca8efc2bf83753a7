package com.jalnoria.android.p2p.engine.model

/**
 * Capability strings known to the receiver. [BASE] holds the default set.
 */
public object ReceiverCaps {
    /**
     * These const strings are inlined into callers, so changing a value needs those callers
     * recompiled.
     */
    public const val STATUS_V1: String = "status-v1"

    public const val BEAT_V1: String = "beat-v1"

    /** Not part of [BASE]. */
    public const val PENDING_ENVELOPE_V1: String = "pending-envelope-v1"

    /** Not part of [BASE]. */
    public const val VERDICT_RETAIN_V1: String = "verdict-retain-v1"

    public val BASE: List<String> = listOf(STATUS_V1, BEAT_V1)
}
