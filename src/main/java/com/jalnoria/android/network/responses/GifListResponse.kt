/*
 * The gif list, next value and Pagenation may each be null.
 */
package com.jalnoria.android.network.responses

data class GifListResponse(
    val data: List<GifData>?,
    val next: String?,
    val pagination: Pagenation?
)
