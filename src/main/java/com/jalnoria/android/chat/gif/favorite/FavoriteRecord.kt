package com.jalnoria.android.chat.gif.favorite

/**
 * One favourite as the encrypted favourites list holds it. [fileHash] identifies it; a GIF from the
 * GIF service keeps its [previewUrl]; one stored as an attachment has none, and its [fileHash] names its
 * ciphertext on the file share, opened with [encKey] (Base64); [addedListVersion] is the list version that added it.
 */
data class FavoriteRecord(
    val fileHash: String,
    val previewUrl: String? = null,
    val giphyId: String? = null,
    val width: Int = 0,
    val height: Int = 0,
    val addedListVersion: Long = 0L,
    val encKey: String? = null,
)

/** Where a favourite to add comes from. */
sealed interface FavoriteSource {
    data class FromRemote(val giphyId: String, val previewUrl: String, val width: Int, val height: Int) : FavoriteSource
}

/** The server refused a favourites write for good ([status]); retrying does not help. */
class FavoritePermanentRejectException(val status: Int) : Exception("favorites write refused, status $status")
