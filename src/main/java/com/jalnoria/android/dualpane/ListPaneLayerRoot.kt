package com.jalnoria.android.dualpane

// A list pane layer stack has one of two roots: the search root or the folded-groups root.
enum class ListPaneLayerRoot {
    /**
     * Stored by name in fragment arguments; unknown names fall back to SEARCH.
     */
    SEARCH,
    FOLDED_GROUPS,
}
