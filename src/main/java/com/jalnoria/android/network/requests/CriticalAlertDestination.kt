/*
 * A request body pairing one account id with a Long timestamp.
 */
package com.jalnoria.android.network.requests

data class CriticalAlertDestination(
    val uid: String,
    val timestamp: Long,
)
