package com.jalnoria.android.migration.legacy

/**
 * The handoff signal towards the legacy app.
 */
enum class LegacyHandoffOffer {
    /** No handoff pending. */
    NONE,
    /** A handoff to the legacy app is available. */
    AVAILABLE,
    /** The migration peer's version is too low. */
    PEER_TOO_OLD,
    /** The migration peer is busy. */
    PEER_OCCUPIED,
}
