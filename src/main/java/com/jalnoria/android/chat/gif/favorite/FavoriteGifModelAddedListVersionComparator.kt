/*
 * Orders favorite GIF models by ascending addedListVersion, so earlier-added entries sort first.
 */
package com.jalnoria.android.chat.gif.favorite

import java.util.Comparator

import org.jalnoria.app.database.models.FavoriteGifModel

internal class FavoriteGifModelAddedListVersionComparator : Comparator<FavoriteGifModel> {
    override fun compare(a: FavoriteGifModel, b: FavoriteGifModel): Int {
        // compareValues gives a negative result when a's version is smaller, for example 3 against
        // 5.
        return compareValues(a.addedListVersion, b.addedListVersion)
    }
}
