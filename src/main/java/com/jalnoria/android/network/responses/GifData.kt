/*
 * One gif entry; id, title and both GifDetailData values may be null.
 */
package com.jalnoria.android.network.responses

data class GifData(
    val id: String?,
    val original: GifDetailData?,
    val preview: GifDetailData?,
    val title: String?,
)
