/*
 * Immutable value pairing a gid string with a Long timestamp.
 */
package com.jalnoria.android.network.requests

data class CriticalAlertGroup(
    val gid: String,
    val timestamp: Long
)
