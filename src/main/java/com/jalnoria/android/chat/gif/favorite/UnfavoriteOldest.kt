/*
 * Unfavorites the oldest entry by its file hash; a null hash does nothing.
 */
package com.jalnoria.android.chat.gif.favorite

internal suspend fun FavoriteWriteRepository.unfavoriteOldest(oldestFileHash: String?) {
    val hash = oldestFileHash ?: return
    optimisticWriter.get().unfavorite(hash)
}
