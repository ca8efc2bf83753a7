package com.jalnoria.android.p2p.engine.model

/**
 * Label of the peer's state as carried on the wire.
 *
 * Wire values are lowercase; [of] trims and lowercases its input and returns `null` for unknown
 * or missing values.
 */
enum class LinkPeerState(val wire: String) {
    CLEAN("clean"),
    SAME_ACCOUNT("same-account"),
    DIFFERENT_ACCOUNT("different-account");

    companion object {
        fun of(wire: String?): LinkPeerState? {
            val normalized = wire?.trim()?.lowercase()
            // Null input never matches, since every wire label is non-empty, so it yields null.
            return entries.firstOrNull { it.wire == normalized }
        }
    }
}
