/*
 * Every field has a default: zero start and end, empty users list.
 */
package com.jalnoria.android.network.requests

data class GetAvailabilityReq(
    val start: Long = 0L,
    val end: Long = 0L,
    val users: List<String> = listOf()
)
