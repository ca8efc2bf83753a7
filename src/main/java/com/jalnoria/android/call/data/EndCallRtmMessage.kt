/*
 * Serializable end-call message; decoding requires sendTimestamp, while a missing topic becomes
 * null.
 */
package com.jalnoria.android.call.data

import kotlinx.serialization.Serializable

@Serializable
data class EndCallRtmMessage(
    val topic: String? = null,
    val sendTimestamp: Long
)
