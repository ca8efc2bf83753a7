/*
 * Serializable record of a peer whose alias, platform and app version are all optional and default
 * to null.
 */
package com.jalnoria.android.p2p.engine.model

import kotlinx.serialization.Serializable

@Serializable
data class ReversePairPeer(
    val alias: String? = null,
    val platform: String? = null,
    val appVersion: String? = null,
)
