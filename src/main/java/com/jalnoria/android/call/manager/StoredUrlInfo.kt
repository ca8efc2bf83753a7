/*
 * Serializable entry holding a domain, its region and address strings.
 */
package com.jalnoria.android.call.manager

import kotlinx.serialization.Serializable

@Serializable
data class StoredUrlInfo(
    val addrs: List<String>,
    val domain: String,
    val region: String
)
