package org.jalnoria.app.database.models

/** A GIF in the user's favorites; [addedListVersion] orders them by when they were added. */
class FavoriteGifModel {
    var id: String = ""
    var url: String? = null
    var addedListVersion: Long = 0L
}
