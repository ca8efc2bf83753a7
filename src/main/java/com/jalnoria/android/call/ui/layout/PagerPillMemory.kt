package com.jalnoria.android.call.ui.layout

/** Returns true only when the (currentPage, totalPages) pair differs from the last one seen. */
class PagerPillMemory {
    private var last: Pair<Int, Int>? = null
    fun appearsFor(page: Int, pages: Int): Boolean {
        val key = page to pages
        // The first call always returns true because last starts null.
        if (key == last) return false
        last = key
        return true
    }
}
