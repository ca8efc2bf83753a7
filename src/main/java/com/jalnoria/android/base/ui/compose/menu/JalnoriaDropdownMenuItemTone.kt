package com.jalnoria.android.base.ui.compose.menu

/**
 * Visual role of a menu item:
 * - [Default]: a regular row.
 * - [Destructive]: a row for a destructive action.
 * - [Selected]: the highlighted/active row.
 */
enum class JalnoriaDropdownMenuItemTone {
    Default,
    Destructive,
    Selected,
    ;

    companion object {
        /**
         * Maps a plain selected flag and never yields Destructive; callers needing it name it
         * directly.
         */
        fun selection(selected: Boolean): JalnoriaDropdownMenuItemTone = if (selected) Selected else Default
    }
}
