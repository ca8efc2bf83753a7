/*
 * Turns each upstream signal, whatever its value, into a freshly loaded list of room models, so
 * the signal's payload never reaches collectors.
 */
package com.jalnoria.android.chat.recent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.jalnoria.app.database.models.RoomModel

class RoomListMappedFlow(
    private val source: kotlinx.coroutines.flow.Flow<Any?>
) : kotlinx.coroutines.flow.Flow<List<RoomModel>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<RoomModel>>) {
        source.collect(object : kotlinx.coroutines.flow.FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // Each emission triggers a full reload off the main thread.
                val latestList = withContext(Dispatchers.IO) {
                    loadLatestRoomModels()
                }
                // Emitting only after withContext returns keeps the downstream emit in the
                // collector's own context, and the source waits for this emit to finish before
                // delivering its next value.
                collector.emit(latestList)
            }
        })
    }
}
