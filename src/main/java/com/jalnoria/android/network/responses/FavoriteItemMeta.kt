/*
 * Immutable value of three required strings; equality compares all three.
 */
package com.jalnoria.android.network.responses

data class FavoriteItemMeta(
    val attachmentId: String,
    val authorizeId: String,
    val fileHash: String,
)
