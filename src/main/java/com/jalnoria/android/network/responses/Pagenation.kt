/*
 * Holds three required Int paging values: count, offset and total_count.
 */
package com.jalnoria.android.network.responses

data class Pagenation(
    val count: Int,
    val offset: Int,
    val total_count: Int
)
