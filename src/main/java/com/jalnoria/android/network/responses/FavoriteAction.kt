/*
 * Four fixed action strings, kept as compile-time constants for reuse.
 */
package com.jalnoria.android.network.responses

object FavoriteAction {
    const val REWRAP = "rewrap"
    const val RESET = "reset"
    const val FAVORITE = "favorite"
    const val UNFAVORITE = "unfavorite"
}
