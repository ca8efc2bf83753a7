/*
 * Orders rooms by pinned time, newest first, counting a null pinned time as 0.
 */
package com.jalnoria.android.chat.ui

import org.jalnoria.app.database.models.RoomModel

internal class PinnedTimeComparator : Comparator<RoomModel> {
    override fun compare(o1: RoomModel, o2: RoomModel): Int {
        // Arguments are swapped for descending order; unpinned rooms sort after any positive
        // pinned time.
        return compareValues(o2.pinnedTime ?: 0L, o1.pinnedTime ?: 0L)
    }
}
