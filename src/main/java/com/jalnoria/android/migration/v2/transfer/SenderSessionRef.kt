package com.jalnoria.android.migration.v2.transfer

/**
 * One migration encounter: the receiver's address, the pinned fingerprint, and the session
 * the receiver made it to. Status support is gated on [sessionToken] plus [caps].
 */
data class SenderSessionRef(
    val ip: String,
    val port: Int,
    val fingerprint: String,
    val sessionId: String,
    val sessionToken: String? = null,
    val caps: List<String> = emptyList(),
) {
    /** Whether the peer exposes per-session verdict/abort routes. */
    val supportsStatus: Boolean get() = sessionToken != null && "status-v1" in caps
}
