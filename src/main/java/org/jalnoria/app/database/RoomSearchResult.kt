package org.jalnoria.app.database

import org.jalnoria.app.database.models.MessageModel
import org.jalnoria.app.database.models.RoomModel

/** A room with the messages of it that match a search: how many, and the one when there is one. */
data class RoomSearchResult(
    val room: RoomModel,
    val messageCount: Int,
    val singleMessage: MessageModel?,
)
