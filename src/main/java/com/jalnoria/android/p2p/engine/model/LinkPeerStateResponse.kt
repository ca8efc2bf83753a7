package com.jalnoria.android.p2p.engine.model

import kotlinx.serialization.Serializable

/**
 * Peer-state response; [state] is the raw wire label, parsed with [LinkPeerState.of].
 */
@Serializable
data class LinkPeerStateResponse(val state: String)
