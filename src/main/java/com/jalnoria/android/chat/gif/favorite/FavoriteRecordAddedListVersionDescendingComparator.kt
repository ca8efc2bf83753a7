/*
 * Orders favorite records newest-first by addedListVersion.
 */
package com.jalnoria.android.chat.gif.favorite

import java.util.Comparator

internal class FavoriteRecordAddedListVersionDescendingComparator : Comparator<FavoriteRecord> {
    override fun compare(a: FavoriteRecord, b: FavoriteRecord): Int {
        // Swapping the arguments reverses the order, so version 5 sorts before version 3.
        return compareValues(b.addedListVersion, a.addedListVersion)
    }
}
