/*
 * Only roomId is required; destinations and group default to null.
 */
package com.jalnoria.android.network.requests

data class CriticalAlertRequestBodyNew(
    val destinations: List<CriticalAlertDestination>? = null,
    val group: CriticalAlertGroup? = null,
    val roomId: String
)
