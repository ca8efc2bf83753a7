/*
 * Gif and webp strings are nullable, while width and height are required.
 */
package com.jalnoria.android.network.responses

data class GifDetailData(
    val gif: String?,
    val height: Int,
    val webp: String?,
    val width: Int
)
