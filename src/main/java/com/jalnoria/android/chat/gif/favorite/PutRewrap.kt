/*
 * Uploads a rewrapped favorites key as a "rewrap" put request, optionally first checking that the
 * session is still current.
 */
package com.jalnoria.android.chat.gif.favorite

import com.jalnoria.android.network.responses.FavoritesPutRequest

internal suspend fun FavoriteWriteRepository.putRewrap(
    expectedAccount: String?,
    expectedAuthorization: String?,
    wrappedFavKey: String,
) {
    // If the expected account no longer matches the session, the call returns without uploading; a
    // null account skips the check.
    if (expectedAccount != null) {
        if (!keyRepo.matchesSession(expectedAccount, expectedAuthorization)) return
    }
    val api = httpClient.httpService
    val response = api.putFavorites(
        favoritesUrl,
        FavoritesPutRequest(1, "rewrap", null, null, null, null, wrappedFavKey),
    )
    // Any non-success status is thrown as a permanent rejection.
    if (!response.isSuccess) throw FavoritePermanentRejectException(response.status)
}
