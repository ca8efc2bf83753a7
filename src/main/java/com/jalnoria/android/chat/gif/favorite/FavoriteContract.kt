package com.jalnoria.android.chat.gif.favorite

/** The favourites tab: what it shows and what the user does there. */
object FavoriteContract {
    data class State(
        val favorites: List<FavoriteGifUiItem> = emptyList(),
        /** The list was read and holds nothing. */
        val emptyResult: Boolean = false,
    )

    sealed interface Intent {
        data object OpenFavorites : Intent
        data class Favorite(val source: FavoriteSource) : Intent
        data class Unfavorite(val fileHash: String) : Intent
    }
}

/** One favourite as the grid shows it; [pending] while its write has not reached the server. */
data class FavoriteGifUiItem internal constructor(
    val fileHash: String,
    val width: Int,
    val height: Int,
    val pending: Boolean,
    internal val pendingSource: PendingSource,
) {
    val aspectRatio: Float get() = if (width > 0 && height > 0) width.toFloat() / height else 1f
}
