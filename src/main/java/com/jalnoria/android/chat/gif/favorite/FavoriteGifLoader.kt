package com.jalnoria.android.chat.gif.favorite

import javax.inject.Inject

/** Opens a favourite's encrypted attachment into a local file: for favourites taken from messages, which nothing adds yet. */
class FavoriteGifLoader @Inject constructor(private val ciphertextFetcher: FavoriteCiphertextFetcher)
