/*
 * All fields have defaults: encVersion 1, listVersion 0, the three strings null.
 */
package com.jalnoria.android.network.responses

data class FavoritesResponse(
    val encVersion: Int = 1,
    val listVersion: Long = 0,
    val keyId: String? = null,
    val blob: String? = null,
    val wrappedFavKey: String? = null,
)
