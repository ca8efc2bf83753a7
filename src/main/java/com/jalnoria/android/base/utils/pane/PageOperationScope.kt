package com.jalnoria.android.base.utils.pane

import androidx.fragment.app.Fragment

class PageOperationScope internal constructor(
    private val page: Fragment,
) {
    /**
     * Whether the page is currently added and has a view.
     */
    val pageAlive: Boolean
        get() = page.isAdded && page.view != null

    /**
     * Runs [block] with the page only while it is alive; otherwise does nothing.
     */
    fun onPage(block: (Fragment) -> Unit) {
        // Blocks run only while the page is added and has a view.
        if (pageAlive) block(page)
    }
}
