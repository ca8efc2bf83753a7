/*
 * Serializable record of a nullable primary entry, nullable fallback entries, version and ttl.
 */
package com.jalnoria.android.call.manager

import kotlinx.serialization.Serializable

@Serializable
data class StoredServiceUrls(
    val config_version: Int,
    val fallback: List<StoredUrlInfo?>,
    val primary: StoredUrlInfo?,
    val ttl: Int
)
