/*
 * Loads room models by running queryRooms inside a fresh coroutine scope.
 */
package com.jalnoria.android.chat.ui

import kotlinx.coroutines.coroutineScope
import org.jalnoria.app.database.models.RoomModel

suspend fun SelectChatsUtils.roomsDeferred(): List<RoomModel> = coroutineScope {
    queryRooms()
}
