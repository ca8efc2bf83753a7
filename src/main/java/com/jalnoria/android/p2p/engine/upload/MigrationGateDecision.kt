package com.jalnoria.android.p2p.engine.upload

/** The gate's verdict on a handshake. Surfaced on prepare-upload rejection. */
sealed interface MigrationGateDecision {
    /** Handshake accepted — the transfer may proceed. */
    data object Accept : MigrationGateDecision

    /**
     * Handshake rejected. [reason] is a stable machine-readable code sent back in the
     * forbidden error (and logged).
     */
    data class Reject(val reason: MigrationRejectReason) : MigrationGateDecision
}
