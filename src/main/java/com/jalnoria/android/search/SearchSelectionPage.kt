package com.jalnoria.android.search

/**
 * Implemented by search-result pages so a host can apply the currently selected id
 * to the page's adapters.
 */
interface SearchSelectionPage {
    /**
     * The host calls this so the page can mark the item matching selectedId.
     */
    fun showSelection(selectedId: String?)
}
