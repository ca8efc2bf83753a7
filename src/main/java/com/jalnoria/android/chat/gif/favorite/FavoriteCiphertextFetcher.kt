package com.jalnoria.android.chat.gif.favorite

import com.jalnoria.android.chat.fileshare.FileShareRepo
import com.jalnoria.android.network.auth.AuthTokenProvider
import javax.inject.Inject

/** Fetches a favourite's encrypted attachment from the file share: for favourites taken from messages, which nothing adds yet. */
class FavoriteCiphertextFetcher @Inject constructor(private val fileShareRepo: FileShareRepo, private val authTokenProvider: AuthTokenProvider)
