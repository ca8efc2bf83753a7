package com.jalnoria.android.chat.gif.favorite

import javax.inject.Inject

/** Uploads a favourite's file as an encrypted attachment: for favourites taken from messages, which nothing adds yet. */
class FavoriteAssetUploader @Inject constructor(private val uploadHelper: AttachmentUploadHelper)
