/*
 * Serializable record that requires env, format version and account strings, none of which has a
 * default.
 */
package com.jalnoria.android.p2p.engine.model

import kotlinx.serialization.Serializable

@Serializable
data class ReversePairPrecheck(
    val env: String,
    val formatVersion: String,
    val account: String,
)
