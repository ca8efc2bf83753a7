/*
 * Supplies two composable lambdas that call TextSelectionMenuContent with hasSelection set to true
 * and empty handlers for select, select-all, translate and search.
 */
package com.jalnoria.android.chat.ui.messageaction

import androidx.compose.runtime.Composable

object ComposableSingletonsTextSelectionMenuPopup {

    // Preview: with selection
    val menuWithSelection: @Composable () -> Unit = {
        TextSelectionMenuContent(
            hasSelection = true,
            onSelect = {},
            onSelectAll = {},
            onTranslate = {},
            onSearch = {}
        )
    }

    /**
     * Passes exactly the same arguments as menuWithSelection, so both render the same state.
     */
    val menuWithSelectionSecond: @Composable () -> Unit = {
        TextSelectionMenuContent(
            hasSelection = true,
            onSelect = {},
            onSelectAll = {},
            onTranslate = {},
            onSearch = {}
        )
    }
}
