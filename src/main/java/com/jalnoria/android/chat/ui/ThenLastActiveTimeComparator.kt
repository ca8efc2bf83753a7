/*
 * Wraps another room comparator and breaks its ties by last active time, most recent first; for
 * example, two rooms with equal pinned time order by activity.
 */
package com.jalnoria.android.chat.ui

import org.jalnoria.app.database.models.RoomModel

internal class ThenLastActiveTimeComparator(private val thisComparator: Comparator<RoomModel>) : Comparator<RoomModel> {
    override fun compare(o1: RoomModel, o2: RoomModel): Int {
        return thisComparator.compare(o1, o2)
            .takeIf { it != 0 }
            ?: compareValues(o2.lastActiveTime, o1.lastActiveTime)
    }
}
