package com.jalnoria.android.p2p.engine.session

/** A prepared P2P session: its file slots keyed by name and its session token. */
data class PreparedSession(
    val sessionId: String,
    val slots: Map<String, FileSlot>,
    val sessionToken: String,
)
