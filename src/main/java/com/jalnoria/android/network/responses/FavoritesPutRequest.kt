/*
 * Only encVersion and action are required; the other five fields default to null.
 */
package com.jalnoria.android.network.responses

data class FavoritesPutRequest(
    val encVersion: Int,
    val action: String,
    val listVersion: Long? = null,
    val keyId: String? = null,
    val blob: String? = null,
    val items: List<FavoriteItemMeta>? = null,
    val wrappedFavKey: String? = null,
)
